/*
 * Describes one line item of a bill as Gson reads it from JSON, pairing each annotated field with
 * a getter and setter that store and return the value unchanged. It is Serializable, and every
 * field is a String or wrapper type except the primitive afterCnt.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductBillDto implements Serializable{
    /**
     * Primitive int, so a missing afterCnt key leaves 0 rather than null, and zero cannot be told
     * apart from absent.
     */
    @SerializedName("afterCnt")
    private int afterCnt;
    /**
     * The billDetailId JSON key feeds this field, while the accessors keep the field's name:
     * getmBillDetaiId and setmBillDetaiId.
     */
    @SerializedName("billDetailId")
    private String mBillDetaiId;
    @SerializedName("weight")
    private String mWeight;
    /**
     * Boxed Boolean that stays null when isAfter is absent; getAfter returns that null, and
     * assigning it to a boolean throws NullPointerException.
     */
    @SerializedName("isAfter")
    private Boolean isAfter;
    @SerializedName("afterDes")
    private String mAfterDes;
    @SerializedName("skuId")
    private String mSkuId;
    @SerializedName("id")
    private String mId;
    @SerializedName("desc")
    private String mDesc;
    /**
     * sellPrice and count are Strings, so the caller must parse them before computing any totals.
     */
    @SerializedName("sellPrice")
    private String mSellPrice;
    @SerializedName("count")
    private String mCount;
    @SerializedName("name")
    private String mName;
    @SerializedName("img")
    private String mImg;

    public int getAfterCnt() {
        return afterCnt;
    }

    public void setAfterCnt(int afterCnt) {
        this.afterCnt = afterCnt;
    }

    public String getmBillDetaiId() {
        return mBillDetaiId;
    }

    public void setmBillDetaiId(String mBillDetaiId) {
        this.mBillDetaiId = mBillDetaiId;
    }

    public String getWeight() {
        return mWeight;
    }

    public void setWeight(String weight) {
        mWeight = weight;
    }

    public Boolean getAfter() {
        return isAfter;
    }

    public void setAfter(Boolean after) {
        isAfter = after;
    }

    public String getAfterDes() {
        return mAfterDes;
    }

    public void setAfterDes(String afterDes) {
        mAfterDes = afterDes;
    }

    public String getSkuId() {
        return mSkuId;
    }

    public void setSkuId(String skuId) {
        mSkuId = skuId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public String getSellPrice() {
        return mSellPrice;
    }

    public void setSellPrice(String sellPrice) {
        mSellPrice = sellPrice;
    }

    public String getCount() {
        return mCount;
    }

    public void setCount(String count) {
        mCount = count;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        mImg = img;
    }
}
