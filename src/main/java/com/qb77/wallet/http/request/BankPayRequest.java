/*
 * Gson-mapped pay request that adds terminalType, orderId, payType, distributeId and payMoney to
 * the common Request fields. The no-argument constructor leaves everything unset except
 * terminalType and the inherited fields.
 */
package com.qb77.wallet.http.request;

import com.google.gson.annotations.SerializedName;

public class BankPayRequest extends Request {
    /**
     * Always 1, since no constructor or setter changes it.
     */
    @SerializedName("terminalType")
    private int mTerminalType = 1;

    @SerializedName("orderId")
    private String mOrderId;

    @SerializedName("payType")
    private int mPayType;

    /**
     * Has no getter or setter, so only the four-argument constructor sets it.
     */
    @SerializedName("distributeId")
    private String mDistributeId;

    @SerializedName("payMoney")
    private String mPayMoney;

    public BankPayRequest() {

    }

    public BankPayRequest(String orderId, int payType, String distributeId, String payMoney) {
        this.mOrderId = orderId;
        this.mPayType = payType;
        this.mDistributeId = distributeId;
        this.mPayMoney = payMoney;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public String getPayMoney() {
        return mPayMoney;
    }

    public void setPayMoney(String payMoney) {
        mPayMoney = payMoney;
    }
}
