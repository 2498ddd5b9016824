/*
 * Carries a single orderId, which can be changed after construction, along with the common Request
 * fields.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class OrderRequest extends Request {
    @SerializedName("orderId")
    private String mOrderId;

    public OrderRequest(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
