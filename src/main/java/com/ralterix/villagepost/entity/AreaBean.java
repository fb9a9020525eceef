/*
 * One node of the region tree shown in the picker, with its id, its name, a map position from the
 * Tencent map SDK, and the next level's nodes in subList.
 */
package com.ralterix.villagepost.entity;

import com.contrarywind.interfaces.IPickerViewData;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

/**
 * 省、市、区县、街道，subList 为下一级
 */
public class AreaBean implements IPickerViewData {

    private int id;
    private String name;
    private LatLng latLng;
    private ArrayList<AreaBean> subList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public ArrayList<AreaBean> getSubList() {
        return subList;
    }

    public void setSubList(ArrayList<AreaBean> subList) {
        this.subList = subList;
    }

    /**
     * The picker library reads this text for each row, and it is simply the node's name.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }
}
