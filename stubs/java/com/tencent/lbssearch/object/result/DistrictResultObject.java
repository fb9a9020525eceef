// Stands in for lbssearch's DistrictResultObject: districts by level; cidx is the inclusive [first, last] index range
// of an entry's children in the next level, null when it has none.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class DistrictResultObject extends BaseObject {
    public List<List<DistrictResult>> result;

    public static class DistrictResult {
        public int id;
        public String fullname;
        public LatLng latLng;
        public int[] cidx;
    }
}
