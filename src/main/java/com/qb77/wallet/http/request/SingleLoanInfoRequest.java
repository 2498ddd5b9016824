/*
 * Sends one orderId, fixed at construction, with the common Request fields.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class SingleLoanInfoRequest extends Request {

    @SerializedName("orderId")
    private String mOrderId;

    public SingleLoanInfoRequest(String orderId) {
        mOrderId = orderId;
    }

}
