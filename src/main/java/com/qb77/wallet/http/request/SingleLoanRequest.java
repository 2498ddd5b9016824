/*
 * Sends one orderId, set only by the constructor, with the common Request fields.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class SingleLoanRequest extends Request {

    @SerializedName("orderId")
    private String mOrderId;

    public SingleLoanRequest(String orderId) {
        mOrderId = orderId;
    }

}
