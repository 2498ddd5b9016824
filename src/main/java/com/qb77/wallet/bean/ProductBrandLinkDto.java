/*
 * Links a product id to a brand id, mapped from the id, brandId and productId JSON keys.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class ProductBrandLinkDto {
    @SerializedName("id")
    private String mId;
    @SerializedName("brandId")
    private String mBrandId;
    @SerializedName("productId")
    private String mProductId;

    /**
     * All three parameters are Strings in the order id, brandId, productId, so swapped arguments
     * still compile and silently store the wrong ids.
     */
    public ProductBrandLinkDto(String id, String brandId, String productId){
        mId = id;
        mBrandId = brandId;
        mProductId = productId;
    }
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getBrandId() {
        return mBrandId;
    }

    public void setBrandId(String brandId) {
        mBrandId = brandId;
    }

    public String getProductId() {
        return mProductId;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }
}
