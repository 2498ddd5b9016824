/*
 * Holds a product's detail text for one product and partition, built either through the
 * constructor or by Gson from JSON.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class ProductDetailTextDto {

    @SerializedName("productId")
    private String mProductId;
    @SerializedName("partitionId")
    private String mPartitionId;
    /**
     * Inside this object the productDetail key is a string, while ProductDto uses the same key for
     * a whole ProductDetailTextDto.
     */
    @SerializedName("productDetail")
    private String mProductDetail;

    /**
     * The detail parameter is stored as the productDetail field.
     */
    public ProductDetailTextDto(String productId, String partitionId, String detail){
        mProductId = productId;
        mPartitionId = partitionId;
        mProductDetail = detail;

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

    public String getProductDetail() {
        return mProductDetail;
    }

    public void setProductDetail(String productDetail) {
        mProductDetail = productDetail;
    }
}
