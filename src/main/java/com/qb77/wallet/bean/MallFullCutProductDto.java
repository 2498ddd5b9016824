/*
 * Product entry in a full-cut activity, mapped from JSON keys. Every value, ids and prices
 * included, is held as a string and passed through plain accessors.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class MallFullCutProductDto {

    @SerializedName("id")
    private String mId;

    @SerializedName("productName")
    private String mProductName;

    /**
     * Links the product to an activity by an id string; nothing here checks it against other
     * activity ids.
     */
    @SerializedName("activityId")
    private String mActivityId;

    /**
     * The spec id is kept as a string like the other ids, so compare it with equals rather than
     * ==.
     */
    @SerializedName("specId")
    private String mSpecId;

    /**
     * price and productPrice are distinct string keys and neither is derived from the other, so
     * parse each before comparing them.
     */
    @SerializedName("price")
    private String mPrice;

    @SerializedName("productPrice")
    private String mProductPrice;

    @SerializedName("img")
    private String mImg;

    @SerializedName("tagId")
    private String mTagId;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        this.mActivityId = activityId;
    }

    public String getSpecId() {
        return mSpecId;
    }

    public void setSpecId(String specId) {
        this.mSpecId = specId;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getProductPrice() {
        return mProductPrice;
    }

    public void setProductPrice(String productPrice) {
        this.mProductPrice = productPrice;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        this.mImg = img;
    }

    public String getTagId() {
        return mTagId;
    }

    public void setTagId(String tagId) {
        this.mTagId = tagId;
    }
}
