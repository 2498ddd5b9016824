/*
 * Pay request that sends all the BankPayRequest fields plus payChannel fixed at 5; both
 * constructors only forward to BankPayRequest.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class CheckAliPayRequest extends BankPayRequest {

    @SerializedName("payChannel")
    private int mPayChannel = 5;

    public CheckAliPayRequest() {

    }

    public CheckAliPayRequest(String orderId, int payType, String distributeId, String payMoney) {
        super(orderId, payType, distributeId, payMoney);
    }
}
