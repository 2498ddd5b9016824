/*
 * Reports a product's name, its productsStatus flag and the freight text.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class ProductCheckDto {

    private String name;
    /**
     * Primitive boolean, so an absent key reads as false.
     */
    private boolean productsStatus;
    @SerializedName("freight")
    private String mFreight;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isProductsStatus() {
        return productsStatus;
    }

    public void setProductsStatus(boolean productsStatus) {
        this.productsStatus = productsStatus;
    }

    public String getFreight() {
        return mFreight;
    }

    public void setFreight(String freight) {
        mFreight = freight;
    }
}
