/*
 * Carries a phone number, an order id, an array of integer type codes and a loan flag, each bound
 * by Gson's SerializedName annotation to the JSON key written beside it.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class AddAmountDto {
    @SerializedName("loan")
    private Boolean mLoan;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("orderId")
    private Integer mOrderId;
    @SerializedName("types")
    private Integer[] mTypes;

    public Boolean getLoan() {
        return mLoan;
    }

    public void setLoan(Boolean loan) {
        mLoan = loan;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public Integer getOrderId() {
        return mOrderId;
    }

    public void setOrderId(Integer orderId) {
        mOrderId = orderId;
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller writing into it changes this
     * object too.
     */
    public Integer[] getTypes() {
        return mTypes;
    }

    public void setTypes(Integer[] types) {
        mTypes = types;
    }

    /**
     * Leaves mLoan null, so setLoan must be called afterwards whenever the loan key needs a value.
     */
    public AddAmountDto(String phone, Integer orderId, Integer[] types) {
        mPhone = phone;
        mOrderId = orderId;
        mTypes = types;
    }
}
