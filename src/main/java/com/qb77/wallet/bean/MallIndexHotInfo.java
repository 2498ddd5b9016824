/*
 * Describes one product card under a home-page activity. It is either read from JSON by Gson or
 * built in code through the three-argument constructor. Every value, prices included, is kept as a
 * String with no parsing or formatting.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class MallIndexHotInfo {
    @SerializedName("id")
    private String mId;
    @SerializedName("skuId")
    private String mSkuId;
    @SerializedName("img")
    private String mImageUrl;
    @SerializedName("name")
    private String mName;
    /**
     * Filled from the "price" key, so getAmount and setAmount read and write the JSON price.
     */
    @SerializedName("price")
    private String mAmount;
    /**
     * The per-instalment amount and the instalment count are both Strings, so any arithmetic on
     * them needs the caller to parse them first.
     */
    @SerializedName("installmentOnePrice")
    private String mInstallmentOnePrice;//每期租金
    @SerializedName("installmentNum")
    private String mInstallmentNum;//总期数

    public String getInstallmentOnePrice() { return mInstallmentOnePrice; }

    public void setInstallmentOnePrice(String mInstallmentOnePrice) {this.mInstallmentOnePrice = mInstallmentOnePrice; }

    public String getInstallmentNum() { return mInstallmentNum; }

    public void setInstallmentNum(String mInstallmentNum) {this.mInstallmentNum = mInstallmentNum; }

    public String getSkuId() { return mSkuId; }

    public void setSkuId(String mSkuId) { this.mSkuId = mSkuId; }

    public void setImageUrl(String imageUrl) { this.mImageUrl = imageUrl; }

    public void setName(String name) { this.mName = name; }

    public void setAmount(String amount) { this.mAmount = amount; }

    public String getId() { return mId; }

    public void setId(String id) { this.mId = id; }

    public String getImageUrl() { return mImageUrl; }

    public String getName() { return mName; }

    public String getAmount() { return mAmount; }

    /**
     * Sets only image, name and amount. The id, skuId and both installment values stay null until
     * their setters run.
     */
    public MallIndexHotInfo(String imageUrl, String name, String amount){
        this.mImageUrl = imageUrl;
        this.mName = name;
        this.mAmount = amount;
    }
}
