/*
 * Describes one product image, mapped from JSON by Gson: its id, image string, product and
 * partition ids, default marker and sort number.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class ProductImgDto {

    @SerializedName("id")
    private String mId;
    /**
     * isDefault is an Integer code rather than a Boolean, and it is null when absent.
     */
    @SerializedName("isDefault")
    private Integer mIsDefault;
    @SerializedName("img")
    private String mImg;
    @SerializedName("productId")
    private String mProductId;
    @SerializedName("partitionId")
    private String mPartitionId;
    /**
     * sortNo is null when the key is missing, so sorting by it must handle null before comparing.
     */
    @SerializedName("sortNo")
    private Integer mSortNo;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        mImg = img;
    }

    public Integer getIsDefault() {
        return mIsDefault;
    }

    public void setIsDefault(Integer isDefault) {
        mIsDefault = isDefault;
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

    public Integer getSortNo() {
        return mSortNo;
    }

    public void setSortNo(Integer sortNo) {
        mSortNo = sortNo;
    }
}
