/*
 * Wraps the single prodStatus value, a boxed Integer that is null when the key is absent.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class ProductDocLinkDto {
    @SerializedName("prodStatus")
    private Integer mProdStatus;

    public Integer getProdStatus() {
        return mProdStatus;
    }

    public void setProdStatus(Integer prodStatus) {
        mProdStatus = prodStatus;
    }
}
