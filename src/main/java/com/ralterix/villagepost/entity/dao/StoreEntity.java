/*
 * Mutable bean with plain getters and setters and no logic or validation. Fields can be set in any
 * order. Until they are set, the id is 0, select is false, and the other fields are null.
 */
package com.ralterix.villagepost.entity.dao;

import java.util.List;

/**
 * 购物车中的一家店铺及其商品
 */
public class StoreEntity {

    private long id;
    private String name;
    private String logo;
    /**
     * Holds the exact list reference passed to setGoodsList. Changes made to that list elsewhere
     * show up here.
     */
    private List<GoodsEntity> goodsList;
    /**
     * Kept on its own; nothing in this class ties it to the goods in goodsList.
     */
    private boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<GoodsEntity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsEntity> goodsList) {
        this.goodsList = goodsList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
