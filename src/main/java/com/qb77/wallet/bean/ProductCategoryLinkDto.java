/*
 * Links a product to a category within a partition, with Gson mapping the id, categoryId,
 * productId and partitionId keys onto the four fields.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class ProductCategoryLinkDto {

    @SerializedName("id")
    private String mId;
    @SerializedName("categoryId")
    private String mCategoryId;
    @SerializedName("productId")
    private String mProductId;
    @SerializedName("partitionId")
    private String mPartitionId;

    /**
     * The four String arguments go into the fields in the order given: id, categoryId, productId,
     * partitionId. Because all are Strings, the compiler cannot catch two of them being swapped.
     */
    public ProductCategoryLinkDto(String id, String categoryId, String productId, String partitionId) {
        mId = id;
        mCategoryId = categoryId;
        mProductId = productId;
        mPartitionId = partitionId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public String getPartitionId() {
        return mPartitionId;
    }

    public void setPartitionId(String partitionId) {
        mPartitionId = partitionId;
    }
}
