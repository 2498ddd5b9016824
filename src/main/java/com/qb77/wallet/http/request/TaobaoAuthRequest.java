/*
 * Authorization body that sends an orderId and an authChannel string with the common Request
 * fields. Both values can be changed through setters before the request is serialized.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class TaobaoAuthRequest extends Request {

    @SerializedName("orderId")
    private String mOrderId;

    /**
     * Kept as a String and sent under "authChannel" unchanged.
     */
    @SerializedName("authChannel")
    private String mAuthChannel;

    public TaobaoAuthRequest(String orderId, String authChannel) {
        mOrderId = orderId;
        mAuthChannel = authChannel;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getAuthChannel() {
        return mAuthChannel;
    }

    public void setAuthChannel(String authChannel) {
        mAuthChannel = authChannel;
    }
}
