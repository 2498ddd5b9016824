/*
 * Holds one product's listing data, read through getters. The fields are private, with no setters
 * and no constructor arguments, so they can only be filled by reflection, as a JSON mapper does.
 */
package com.qb77.wallet.bean;

public class ActivityProductInfo {

    private String skuId;
    private String name;
    private String img;
    /**
     * Prices are float, so amounts such as 0.1 are kept only approximately.
     */
    private float price;
    private float originalPrice;
    private int activityNum;
    private int saleNum;
    private String link;
    private String tbkCouponExtensionLink;

    public String getSkuId() {
        return skuId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public int getActivityNum() {
        return activityNum;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public String getLink() {
        return link;
    }

    public String getTbkCouponExtensionLink() {
        return tbkCouponExtensionLink;
    }
}
