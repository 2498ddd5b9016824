/*
 * Holds a product's extension data, keyed by id, partitionId and productId. It covers stock, sold
 * count, limit flag, evaluation count and grade, browse count and last browse time. Each field has
 * a getter and setter that read or replace it without checks.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class ProductExtDto {

    @SerializedName("id")
    private String mId;
    @SerializedName("partitionId")
    private String mPartitionId;
    @SerializedName("productId")
    private String mProductId;
    /**
     * The counters are boxed Integer, so each is null when its key is absent, and unboxing one in
     * arithmetic throws NullPointerException.
     */
    @SerializedName("stock")
    private Integer mStock;
    @SerializedName("soldCount")
    private Integer mSoldCount;
    /**
     * isLimit is an Integer code, not a Boolean, and its accessors are getIsLimit and setIsLimit.
     */
    @SerializedName("isLimit")
    private Integer mIsLimit;
    @SerializedName("evaluatedCount")
    private Integer mEvaluatedCount;
    /**
     * evaluatedGrade is a whole number, so a fractional value in the JSON makes Gson fail to read
     * it.
     */
    @SerializedName("evaluatedGrade")
    private Integer mEvaluatedGrade;
    @SerializedName("browseTimes")
    private Integer mBrowseTimes;
    /**
     * Last browse time stays as text; nothing here parses it.
     */
    @SerializedName("lastBrowseTime")
    private String mLastBrowseTime;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getPartitionId() {
        return mPartitionId;
    }

    public void setPartitionId(String partitionId) {
        mPartitionId = partitionId;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public Integer getStock() {
        return mStock;
    }

    /**
     * No range check is made, so a negative or null stock is stored as given.
     */
    public void setStock(Integer stock) {
        mStock = stock;
    }

    public Integer getSoldCount() {
        return mSoldCount;
    }

    public void setSoldCount(Integer soldCount) {
        mSoldCount = soldCount;
    }

    public Integer getIsLimit() {
        return mIsLimit;
    }

    public void setIsLimit(Integer isLimit) {
        mIsLimit = isLimit;
    }

    public Integer getEvaluatedCount() {
        return mEvaluatedCount;
    }

    public void setEvaluatedCount(Integer evaluatedCount) {
        mEvaluatedCount = evaluatedCount;
    }

    public Integer getEvaluatedGrade() {
        return mEvaluatedGrade;
    }

    public void setEvaluatedGrade(Integer evaluatedGrade) {
        mEvaluatedGrade = evaluatedGrade;
    }

    public Integer getBrowseTimes() {
        return mBrowseTimes;
    }

    public void setBrowseTimes(Integer browseTimes) {
        mBrowseTimes = browseTimes;
    }

    public String getLastBrowseTime() {
        return mLastBrowseTime;
    }

    public void setLastBrowseTime(String lastBrowseTime) {
        mLastBrowseTime = lastBrowseTime;
    }
}
