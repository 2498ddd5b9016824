/*
 * Represents one mall product as Gson reads it from JSON, used as array elements by
 * MallIndexLimitTimeBuyDto and MallQueryListDto. All prices and the status stay Strings exactly as
 * sent. Only getImg adds logic: it picks between the two image fields so callers get a single
 * picture address.
 */
package com.qb77.wallet.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class MallIndexProductDto {

    @SerializedName("id")
    private String mId; //ID
    @SerializedName("skuId")
    private String mSkuId;
    @SerializedName("name")
    private String mName; //产品名称
    @SerializedName("img")
    private String mImg; //图片
    /**
     * Fallback picture that getImg uses when "img" is empty. getThumImage still returns it
     * unchanged.
     */
    @SerializedName("thumImage")
    private String mThumImage; //图片
    @SerializedName("price")
    private String mPrice; //现价
    @SerializedName("originalPrice")
    private String mOriginalPrice; //原价
    @SerializedName("status")
    private String mStatus; //状态
    @SerializedName("activityId")
    private String mActivityId;
    @SerializedName("couponPrice")
    private String mCouponPrice;
    /**
     * The per-instalment amount and the instalment count arrive as Strings, so multiplying them
     * requires parsing by the caller.
     */
    @SerializedName("installmentOnePrice")
    private String mInstallmentOnePrice;//每期租金
    @SerializedName("installmentNum")
    private String mInstallmentNum;//总期数

    public String getThumImage() {
        return mThumImage;
    }

    public void setThumImage(String thumImage) {
        this.mThumImage = thumImage;
    }

    public String getCouponPrice() {
        return mCouponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.mCouponPrice = couponPrice;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        this.mActivityId = activityId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setSkuId(String mSkuId) { this.mSkuId = mSkuId; }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Setting img to null or "" makes getImg fall back to thumImage again.
     */
    public void setImg(String img) {
        this.mImg = img;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public void setOriginalPrice(String originalPrice) { this.mOriginalPrice = originalPrice; }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public void setInstallmentOnePrice(String installmentOnePrice) {this.mInstallmentOnePrice = installmentOnePrice; }

    public void setInstallmentNum(String installmentNum) {this.mInstallmentNum = installmentNum; }

    public String getId() { return mId; }

    public String getSkuId() { return mSkuId; }

    public String getName() {
        return mName;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string. Example: img "" with
     * thumImage "t.png" returns "t.png". Img "a.png" returns "a.png" whatever thumImage holds. If
     * both are empty, the result is thumImage, which may be null.
     */
    public String getImg() {
        return TextUtils.isEmpty(mImg) ? mThumImage : mImg;
    }

    public String getPrice() {
        return mPrice;

    }

    public String getOriginalPrice() {
        return mOriginalPrice;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getInstallmentOnePrice() { return mInstallmentOnePrice; }

    public String getInstallmentNum() { return mInstallmentNum; }
}
