// Stands in for lbssearch's DistrictChildrenParam: the id (adcode) whose sub-districts are wanted.
package com.tencent.lbssearch.object.param;

public class DistrictChildrenParam {
    private int id;

    public DistrictChildrenParam id(int id) {
        this.id = id;
        return this;
    }

    public int getId() {
        return id;
    }
}
