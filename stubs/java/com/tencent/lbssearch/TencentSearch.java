// Stands in for the Tencent map search client (com.tencent.lbssearch.TencentSearch): answers the district list, a district's
// children and place suggestions from the class-path file tencent-search/districts.json, posting to the main looper.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.param.DistrictChildrenParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.DistrictResultObject;
import com.tencent.lbssearch.object.result.DistrictResultObject.DistrictResult;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject.SuggestionData;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentSearch {
    private static Data data;
    private final Handler main = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    /** Provinces, cities and districts: result[0], [1] and [2]. */
    public void getDistrictList(HttpResponseListener<BaseObject> listener) {
        DistrictResultObject answer = new DistrictResultObject();
        answer.result = new ArrayList<>();
        List<Node> level = data().districts;
        for (int depth = 0; depth < 3; depth++) {
            List<Node> next = new ArrayList<>();
            List<DistrictResult> out = new ArrayList<>();
            for (Node node : level) {
                boolean open = depth < 2 && node.children != null;
                out.add(node.result(open ? new int[]{next.size(), next.size() + node.children.size() - 1} : null));
                if (open) next.addAll(node.children);
            }
            answer.result.add(out);
            level = next;
        }
        main.post(() -> listener.onSuccess(200, answer));
    }

    /** The children of one district as result[0]. */
    public void getDistrictChildren(DistrictChildrenParam param, HttpResponseListener<BaseObject> listener) {
        Node parent = find(data().districts, param.getId());
        if (parent == null || parent.children == null) {
            main.post(() -> listener.onFailure(404, "未找到下级行政区划: " + param.getId(), null));
            return;
        }
        List<DistrictResult> children = new ArrayList<>();
        for (Node child : parent.children) children.add(child.result(null));
        DistrictResultObject answer = new DistrictResultObject();
        answer.result = Collections.singletonList(children);
        main.post(() -> listener.onSuccess(200, answer));
    }

    /** Places whose title or address contains the keyword, within the region (matched against province, city, district). */
    public void suggestion(SuggestionParam param, HttpResponseListener<BaseObject> listener) {
        String region = param.getRegion() == null ? "" : param.getRegion();
        SuggestionResultObject answer = new SuggestionResultObject();
        answer.data = new ArrayList<>();
        // Keeps every place whose title and address contain the keyword as plain text, unranked
        // and unpaged, unlike the Tencent service, which ranks its matches and returns one page of
        // them.
        for (SuggestionData place : data().places) {
            if ((place.title + place.address).contains(param.getKeyword())
                    && (place.province + place.city + place.district).contains(region)) answer.data.add(place);
        }
        main.post(() -> listener.onSuccess(200, answer));
    }

    private static Node find(List<Node> nodes, int id) {
        for (Node node : nodes) {
            Node found = node.id == id ? node : node.children == null ? null : find(node.children, id);
            if (found != null) return found;
        }
        return null;
    }

    private static synchronized Data data() {
        if (data == null) {
            try (Reader in = new InputStreamReader(TencentSearch.class.getClassLoader()
                    .getResourceAsStream("tencent-search/districts.json"), StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(in, Data.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return data;
    }

    private static class Data {
        List<Node> districts;
        List<SuggestionData> places;
    }

    private static class Node {
        int id;
        String fullname;
        LatLng latLng;
        List<Node> children;

        DistrictResult result(int[] cidx) {
            DistrictResult result = new DistrictResult();
            result.id = id;
            result.fullname = fullname;
            result.latLng = latLng;
            result.cidx = cidx;
            return result;
        }
    }
}
