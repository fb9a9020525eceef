// Stands in for the android-sku library's Sku bean (com.wuhenzhizao.sku), with the double prices this app uses.
package com.wuhenzhizao.sku.bean;

import java.util.List;

public class Sku {
    private String id;
    private int stockQuantity;
    private double originPrice;
    private double sellingPrice;
    private List<SkuAttribute> attributes;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public int getStockQuantity() { return stockQuantity; }

    public void setStockQuantity(int stockQuantity) { this.stockQuantity = stockQuantity; }

    public double getOriginPrice() { return originPrice; }

    public void setOriginPrice(double originPrice) { this.originPrice = originPrice; }

    public double getSellingPrice() { return sellingPrice; }

    public void setSellingPrice(double sellingPrice) { this.sellingPrice = sellingPrice; }

    public List<SkuAttribute> getAttributes() { return attributes; }

    public void setAttributes(List<SkuAttribute> attributes) { this.attributes = attributes; }
}
