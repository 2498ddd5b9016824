/*
 * Models a single-payment loan: borrowed and arrival amounts, repayment totals, due and actual
 * repay times, extension state, overdue figures, coupon and bank card text, and a nested
 * AppLoanFeeDto fee breakdown. Gson binds each field to the key in its SerializedName annotation,
 * so those wire names must stay stable even if fields are renamed. Money and times are strings and
 * numbers and flags are boxed, so a missing key yields null. No constructor is declared, so Java
 * supplies the no-arg one and every field starts null until set or filled.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

public class AppSinglePaymentDto extends LibObject {
    @SerializedName("canExtend")
    private Boolean mCanExtend;
    /**
     * Separate from mRepayTime below; each is filled from its own key and the class never derives
     * one from the other.
     */
    @SerializedName("realRepayTime")
    private String mRealRepayTime;
    @SerializedName("hasExtendCount")
    private Integer mHasExtendCount;
    @SerializedName("statusId")
    private Integer mStatusId;
    @SerializedName("borrowAmount")
    private String mBorrowAmount;
    @SerializedName("arrivalAmount")
    private String mArrivalAmount;
    @SerializedName("totalRepaymentAmount")
    private String mTotalRepaymentAmount;
    @SerializedName("leftRepaymentAmount")
    private String mLeftRepaymentAmount;
    @SerializedName("alreadyRepayMoney")
    private String mAlreadyRepayMoney;
    @SerializedName("zjwAmount")
    private String mZjwAmount;
    @SerializedName("termStr")
    private String mTermStr;
    @SerializedName("repayTime")
    private String mRepayTime;
    @SerializedName("applyTime")
    private String mApplyTime;
    /**
     * Kept exactly as sent; nothing here checks whether it is null, zero or negative.
     */
    @SerializedName("distanceRepaymentDay")
    private Integer mDistanceRepaymentDay;
    @SerializedName("overdueAmount")
    private String mOverdueAmount;
    @SerializedName("overdueDay")
    private Integer mOverdueDay;
    /**
     * The flat loanFee string and the loanFeeDetail object below come from independent keys;
     * nothing here checks that they agree.
     */
    @SerializedName("loanFee")
    private String mLoanFee;
    @SerializedName("couponAmount")
    private String mCouponAmount;
    @SerializedName("bankCardStr")
    private String mBankCardStr;
    @SerializedName("hasRepayment")
    private Boolean mHasRepayment;
    /**
     * As in the installment model, the isBatch key is read and written through getBatch and
     * setBatch.
     */
    @SerializedName("isBatch")
    private Boolean mIsBatch;
    /**
     * The field name differs from its key loanFeeDetail, so renaming the field alone does not
     * change the JSON it reads or writes.
     */
    @SerializedName("loanFeeDetail")
    private AppLoanFeeDto mFeeDto;

    /**
     * May return null; compare with Boolean.TRUE.equals rather than unboxing.
     */
    public Boolean getCanExtend() {
        return mCanExtend;
    }

    public void setCanExtend(Boolean canExtend) {
        mCanExtend = canExtend;
    }

    public String getRealRepayTime() {
        return mRealRepayTime;
    }

    public void setRealRepayTime(String realRepayTime) {
        mRealRepayTime = realRepayTime;
    }

    public Integer getHasExtendCount() {
        return mHasExtendCount;
    }

    public void setHasExtendCount(Integer hasExtendCount) {
        mHasExtendCount = hasExtendCount;
    }

    public Integer getStatusId() {
        return mStatusId;
    }

    public void setStatusId(Integer statusId) {
        mStatusId = statusId;
    }

    public String getBorrowAmount() {
        return mBorrowAmount;
    }

    public void setBorrowAmount(String borrowAmount) {
        mBorrowAmount = borrowAmount;
    }

    public String getArrivalAmount() {
        return mArrivalAmount;
    }

    public void setArrivalAmount(String arrivalAmount) {
        mArrivalAmount = arrivalAmount;
    }

    public String getTotalRepaymentAmount() {
        return mTotalRepaymentAmount;
    }

    public void setTotalRepaymentAmount(String totalRepaymentAmount) {
        mTotalRepaymentAmount = totalRepaymentAmount;
    }

    public String getLeftRepaymentAmount() {
        return mLeftRepaymentAmount;
    }

    public void setLeftRepaymentAmount(String leftRepaymentAmount) {
        mLeftRepaymentAmount = leftRepaymentAmount;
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

    public String getTermStr() {
        return mTermStr;
    }

    public void setTermStr(String termStr) {
        mTermStr = termStr;
    }

    public String getRepayTime() {
        return mRepayTime;
    }

    public void setRepayTime(String repayTime) {
        mRepayTime = repayTime;
    }

    public String getApplyTime() {
        return mApplyTime;
    }

    public void setApplyTime(String applyTime) {
        mApplyTime = applyTime;
    }

    public Integer getDistanceRepaymentDay() {
        return mDistanceRepaymentDay;
    }

    public void setDistanceRepaymentDay(Integer distanceRepaymentDay) {
        mDistanceRepaymentDay = distanceRepaymentDay;
    }

    public String getOverdueAmount() {
        return mOverdueAmount;
    }

    public void setOverdueAmount(String overdueAmount) {
        mOverdueAmount = overdueAmount;
    }

    public Integer getOverdueDay() {
        return mOverdueDay;
    }

    public void setOverdueDay(Integer overdueDay) {
        mOverdueDay = overdueDay;
    }

    public String getLoanFee() {
        return mLoanFee;
    }

    public void setLoanFee(String loanFee) {
        mLoanFee = loanFee;
    }

    public String getCouponAmount() {
        return mCouponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        mCouponAmount = couponAmount;
    }

    public String getBankCardStr() {
        return mBankCardStr;
    }

    public void setBankCardStr(String bankCardStr) {
        mBankCardStr = bankCardStr;
    }

    public Boolean getHasRepayment() {
        return mHasRepayment;
    }

    public void setHasRepayment(Boolean hasRepayment) {
        mHasRepayment = hasRepayment;
    }

    public Boolean getBatch() {
        return mIsBatch;
    }

    public void setBatch(Boolean batch) {
        mIsBatch = batch;
    }

    /**
     * Returns the nested object itself, so setter calls on it change this payment's fee detail.
     */
    public AppLoanFeeDto getFeeDto() {
        return mFeeDto;
    }

    public void setFeeDto(AppLoanFeeDto feeDto) {
        mFeeDto = feeDto;
    }
}
