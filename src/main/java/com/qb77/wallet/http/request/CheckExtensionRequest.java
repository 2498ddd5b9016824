/*
 * Pay request with payType 2 and only the order id set.
 */
package com.qb77.wallet.http.request;

public class CheckExtensionRequest extends BankPayRequest {

    public CheckExtensionRequest(String orderId) {
        super(orderId, 2, null, null);
    }
}
