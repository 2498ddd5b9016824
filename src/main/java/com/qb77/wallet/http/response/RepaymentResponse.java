/*
 * Holds the state of one loan's repayment as the server returns it, mapped by Gson through the
 * SerializedName keys: the amounts owed, already repaid and overdue, the order and status ids, the
 * card used, and whether a coupon applied. Every amount stays a String exactly as received, so any
 * arithmetic or formatting is left to whoever reads this object. The fields use boxed Integer and
 * Boolean types, so each can be null, and callers must check before unboxing.
 */
package com.qb77.wallet.http.response;

import com.google.gson.annotations.SerializedName;

public class RepaymentResponse extends Response {
    @SerializedName("leftRepaymentAmount")
    private String mLeftRepaymentAmount;
    /**
     * needRepayAmount and leftRepaymentAmount come from separate keys; this class never derives
     * one from the other or from the total.
     */
    @SerializedName("needRepayAmount")
    private String mNeedRepayAmount;
    @SerializedName("orderId")
    private String mOrderId;
    /**
     * Boxed so that a missing or null value survives; compare it with equals, or check for null
     * before using it as an int.
     */
    @SerializedName("statusId")
    private Integer mStatusId;
    @SerializedName("totalRepaymentAmount")
    private String mTotalRepaymentAmount;
    @SerializedName("borrowAmount")
    private String mBorrowAmount;
    @SerializedName("alreadyRepayMoney")
    private String mAlreadyRepayMoney;
    @SerializedName("zjwAmount")
    private String mZjwAmount;
    @SerializedName("overdueAmount")
    private String mOverdueAmount;
    @SerializedName("bankName")
    private String mBankName;
    @SerializedName("cardNoEnd")
    private String mCardNoEnd;
    /**
     * A Boolean wrapper, so null means the value was not set, which is distinct from false;
     * getHasUseCoupon passes it through unchanged.
     */
    @SerializedName("hasUseCoupon")
    private Boolean mHasUseCoupon;

    /**
     * Sets all twelve fields in one call, in the same order as they are declared, for code that
     * builds the reply itself instead of parsing it; the arguments are stored as given, nulls
     * included.
     */
    public RepaymentResponse(String leftRepaymentAmount, String needRepayAmount, String orderId, Integer
            statusId, String totalRepaymentAmount, String borrowAmount, String alreadyRepayMoney, String
                                     zjwAmount, String overdueAmount, String bankName, String cardNoEnd, Boolean
                                     hasUseCoupon) {
        mLeftRepaymentAmount = leftRepaymentAmount;
        mNeedRepayAmount = needRepayAmount;
        mOrderId = orderId;
        mStatusId = statusId;
        mTotalRepaymentAmount = totalRepaymentAmount;
        mBorrowAmount = borrowAmount;
        mAlreadyRepayMoney = alreadyRepayMoney;
        mZjwAmount = zjwAmount;
        mOverdueAmount = overdueAmount;
        mBankName = bankName;
        mCardNoEnd = cardNoEnd;
        mHasUseCoupon = hasUseCoupon;
    }
    public String getLeftRepaymentAmount() {
        return mLeftRepaymentAmount;
    }

    public void setLeftRepaymentAmount(String leftRepaymentAmount) {
        mLeftRepaymentAmount = leftRepaymentAmount;
    }

    public String getNeedRepayAmount() {
        return mNeedRepayAmount;
    }

    public void setNeedRepayAmount(String needRepayAmount) {
        mNeedRepayAmount = needRepayAmount;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public Integer getStatusId() {
        return mStatusId;
    }

    public void setStatusId(Integer statusId) {
        mStatusId = statusId;
    }

    public String getTotalRepaymentAmount() {
        return mTotalRepaymentAmount;
    }

    public void setTotalRepaymentAmount(String totalRepaymentAmount) {
        mTotalRepaymentAmount = totalRepaymentAmount;
    }

    public String getBorrowAmount() {
        return mBorrowAmount;
    }

    public void setBorrowAmount(String borrowAmount) {
        mBorrowAmount = borrowAmount;
    }

    public String getAlreadyRepayMoney() {
        return mAlreadyRepayMoney;
    }

    public void setAlreadyRepayMoney(String alreadyRepayMoney) {
        mAlreadyRepayMoney = alreadyRepayMoney;
    }

    public String getZjwAmount() {
        return mZjwAmount;
    }

    public void setZjwAmount(String zjwAmount) {
        mZjwAmount = zjwAmount;
    }

    public String getOverdueAmount() {
        return mOverdueAmount;
    }

    public void setOverdueAmount(String overdueAmount) {
        mOverdueAmount = overdueAmount;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getCardNoEnd() {
        return mCardNoEnd;
    }

    public void setCardNoEnd(String cardNoEnd) {
        mCardNoEnd = cardNoEnd;
    }

    public Boolean getHasUseCoupon() {
        return mHasUseCoupon;
    }

    public void setHasUseCoupon(Boolean hasUseCoupon) {
        mHasUseCoupon = hasUseCoupon;
    }

}
