package com.ralterix.villagepost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.Response;
import com.ralterix.villagepost.activity.AddAddrActivity;
import com.ralterix.villagepost.activity.AddrActivity;
import com.ralterix.villagepost.activity.PersonActivity;
import com.ralterix.villagepost.activity.SearchAddrActivity;
import com.ralterix.villagepost.activity.fragment.MyFragment;
import com.ralterix.villagepost.api.ApiService;
import com.ralterix.villagepost.callback.DialogCallback;
import com.ralterix.villagepost.callback.LzyResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J17 addresses, J18 profile. */
public class AddressProfileJobsTest extends AppTestBase {

    @Before
    public void freshUtils() { // utilcode keeps the first test's application and preferences otherwise
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
    }

    @Test
    public void addAddressWithRegionStreetAndPlaceSearch() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        AddrActivity list = start(AddrActivity.class);
        click(list, R.id.tv_subtitle);
        AddAddrActivity add = next(list, AddAddrActivity.class);
        ((TextView) add.findViewById(R.id.et_name)).setText("李四");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13900000009");
        click(add, R.id.tv_confirm);
        assertEquals("请选择地址", toast());

        click(add, R.id.tv_addr_select);
        pick("福建省", "厦门市", "湖里区");
        click(add, R.id.tv_street_select);
        pick("江头街道");
        assertEquals("福建省厦门市湖里区", text(add.getWindow().getDecorView(), R.id.tv_addr_select));
        click(add, R.id.tv_addr_info);
        SearchAddrActivity search = next(add, SearchAddrActivity.class);
        ((TextView) search.findViewById(R.id.etSearch)).setText("万达");
        RecyclerView places = search.findViewById(R.id.recycler_view);
        await(() -> places.getAdapter().getItemCount() == 1); // the city keeps out Zhangzhou's 万达
        row(places, 0).performClick();
        click(search, R.id.tv_confirm);
        assertEquals("福建省厦门市湖里区仙岳路4666号", text(add.getWindow().getDecorView(), R.id.tv_addr_info));
        click(add, R.id.tv_confirm);
        await(() -> backend.addresses(MOBILE).size() == 1);
        JsonObject a = backend.addresses(MOBILE).get(0);
        assertEquals("李四 13900000009 福建省 厦门市 湖里区 江头街道 福建省厦门市湖里区仙岳路4666号 350206",
                String.join(" ", s(a, "name"), s(a, "mobile"), s(a, "province"), s(a, "city"), s(a, "district"),
                        s(a, "street"), s(a, "address"), s(a, "adcode")));
        assertEquals(24.506, a.get("latitude").getAsDouble(), 1e-9);
        assertTrue(add.isFinishing());
        shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        RecyclerView rows = list.findViewById(R.id.rec_lv);
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("李四   13900000009", text(row(rows, 0), R.id.tv_name));
    }

    @Test
    public void listPagedSearchEditDelete() {
        login();
        for (int n = 10; n <= 20; n++) {
            ApiService.INSTANCE.user_address(null, "350203", "路" + n + "号", "厦门市", "思明区", 24.4, 118.1,
                    "139000000" + n, "收件人" + n, "福建省", "中华街道", false, ignore);
        }
        await(() -> backend.addresses(MOBILE).size() == 11);
        AddrActivity list = start(AddrActivity.class);
        RecyclerView rows = list.findViewById(R.id.rec_lv);
        await(() -> rows.getAdapter().getItemCount() == 10);
        list.onLoadMore(null);
        await(() -> rows.getAdapter().getItemCount() == 11);
        ((TextView) list.findViewById(R.id.et_search)).setText("13900000015");
        await(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.tv_edit).performClick();
        AddAddrActivity edit = next(list, AddAddrActivity.class);
        assertEquals("收件人15", text(edit.getWindow().getDecorView(), R.id.et_name));
        ((TextView) edit.findViewById(R.id.et_name)).setText("王五");
        click(edit, R.id.tv_confirm);
        await(() -> "王五".equals(s(saved("13900000015"), "name")));
        assertEquals("福建省思明区", s(saved("13900000015"), "province") + s(saved("13900000015"), "district"));
        shadowOf(list).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        await(() -> text(row(rows, 0), R.id.tv_name).startsWith("王五"));
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        await(() -> backend.addresses(MOBILE).size() == 10);
        await(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(backend.addresses(MOBILE).stream().noneMatch(e -> s(e, "name").equals("王五")));
    }

    @Test
    public void profileHeaderAvatarNicknamePhoneSex() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_my);
        View my = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get().getView();
        await(() -> text(my, R.id.tv_name).equals("用户0001") && text(my, R.id.tv_phone).equals(MOBILE));
        my.findViewById(R.id.layout_info).performClick();
        PersonActivity person = next(main, PersonActivity.class);
        await(() -> text(person.getWindow().getDecorView(), R.id.et_phone).equals(MOBILE));
        click(person, R.id.layout_photo);
        dialogView().findViewById(R.id.tv_second).performClick();
        File photo = File.createTempFile("avatar", ".png");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(photo.toPath(), bytes);
        shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        await(() -> !person.getImgsrc().isEmpty());
        click(person, R.id.layout_sex);
        dialogView().findViewById(R.id.tv_first).performClick();
        assertEquals("男", text(person.getWindow().getDecorView(), R.id.tv_sex));
        ((TextView) person.findViewById(R.id.et_name)).setText("阿福");
        ((TextView) person.findViewById(R.id.et_phone)).setText("13900000002");
        click(person, R.id.tv_sub_title);
        await(() -> backend.user("13900000002") != null);
        JsonObject u = backend.user("13900000002");
        assertEquals("阿福 1", s(u, "nickname") + " " + s(u, "sex"));
        assertArrayEquals(bytes, backend.file(s(u, "avatar")));
        assertTrue(person.isFinishing());
    }

    private final DialogCallback<LzyResponse<Object>> ignore = new DialogCallback<LzyResponse<Object>>() {
        @Override
        public void onSuccess(Response<LzyResponse<Object>> response) {
        }
    };


    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private JsonObject saved(String mobile) {
        return backend.addresses(MOBILE).stream().filter(e -> s(e, "mobile").equals(mobile)).findFirst().get();
    }

    /** Taps the named entry in each list of the shown picker, then its confirm button. */
    private void pick(String... names) {
        View picker = dialogView();
        for (int level = 0; level < names.length; level++) {
            ListView list = picker.findViewWithTag("picker_list_" + (level + 1));
            int n = 0;
            while (!((TextView) list.getAdapter().getView(n, null, list)).getText().toString().equals(names[level])) n++;
            list.performItemClick(null, n, n);
        }
        picker.findViewWithTag("picker_submit").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
