/*
 * Plain holder for one cart line; DbManager fills it from the cart table and groups lines into
 * StoreEntity by shop id. Only the id, SKU id, picture, name, shop fields, price, quantity, colour
 * and size come back from the database, so the other fields keep their defaults after
 * getCatShopList.
 */
package com.ralterix.villagepost.entity.dao;

/**
 * 购物车中的一件商品（一个 SKU），stockQuantity 为加入购物车的数量
 */
public class GoodsEntity {

    private int id;
    private int cid;
    private String catName;
    private String goodsSn;
    private String majorPic;
    private String name;
    private String description;
    private int isListing;
    /**
     * getCatShopList groups lines into stores by this value.
     */
    private int shopId;
    private int shopType;
    private String shopName;
    private String shopLogo;
    /**
     * When the goods were added with a SKU, this holds the SKU's selling price instead of the
     * goods price.
     */
    private double price;
    /**
     * When loaded by DbManager, this holds the quantity in the cart, not the stock, with repeated
     * additions already summed.
     */
    private int stockQuantity;
    /**
     * Null for goods without a SKU; the table stores that as an empty string.
     */
    private String skuId;
    /**
     * Taken from the SKU attributes keyed 颜色 and 尺码 for colour and size; null when the SKU lacks
     * them.
     */
    private String color;
    private String size;
    /**
     * Not stored in the table, so every load from DbManager starts unselected.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getMajorPic() {
        return majorPic;
    }

    public void setMajorPic(String majorPic) {
        this.majorPic = majorPic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsListing() {
        return isListing;
    }

    public void setIsListing(int isListing) {
        this.isListing = isListing;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
