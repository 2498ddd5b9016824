/*
 * Models an installment loan summary: amounts, contract, apply and submit times, overdue figures,
 * status flags and a nested array of AppInstallmentInfoDto rows. Gson fills each field from the
 * key in its SerializedName annotation, so the wire names, not the Java names, decide the JSON
 * shape, and the two can differ, as mIsBatch does. Amounts and times are strings and the numbers
 * and flags are boxed, so any key missing from the JSON leaves its field null rather than zero or
 * false. The class computes nothing; it only stores and returns what it is given.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class AppInstallmentPaymentDto {
    /**
     * A raw integer code; this class attaches no meaning to any value.
     */
    @SerializedName("statusId")
    private Integer mStatusId;
    @SerializedName("borrowAmount")
    private String mBorrowAmount;
    @SerializedName("totalRepaymentAmount")
    private String mTotalRepaymentAmount;
    @SerializedName("leftRepaymentAmount")
    private String mLeftRepaymentAmount;
    @SerializedName("currLeftNumRepayAmount")
    private String mCurrLeftNumRepayAmount;
    @SerializedName("interestAmount")
    private String mInterestAmount;
    @SerializedName("alreadyRepayMoney")
    private String mAlreadyRepayMoney;
    @SerializedName("zjwAmount")
    private String mZjwAmount;
    @SerializedName("contractStartTime")
    private String mContractStartTime;
    @SerializedName("contractEndTime")
    private String mContractEndTime;
    @SerializedName("applyTime")
    private String mApplyTime;
    @SerializedName("submitTime")
    private String mSubmitTime;
    @SerializedName("overdueAmount")
    private String mOverdueAmount;
    /**
     * Boxed Integer: unboxing it into an int when the key was absent throws a
     * NullPointerException.
     */
    @SerializedName("overdueDay")
    private Integer mOverdueDay;
    @SerializedName("hasRepayment")
    private Boolean mHasRepayment;
    /**
     * The JSON key is isBatch while the accessors are getBatch and setBatch; renaming the field
     * leaves the JSON unchanged as long as the annotation stays.
     */
    @SerializedName("isBatch")
    private Boolean mIsBatch;
    @SerializedName("repayTypeStr")
    private String mRepayTypeStr;
    /**
     * Decoded element by element into AppInstallmentInfoDto rows; null when the key is absent and
     * an empty array when the JSON array is empty.
     */
    @SerializedName("installmentInfoList")
    private AppInstallmentInfoDto[] mInstallmentInfoList;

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

    public String getCurrLeftNumRepayAmount() {
        return mCurrLeftNumRepayAmount;
    }

    public void setCurrLeftNumRepayAmount(String currLeftNumRepayAmount) {
        mCurrLeftNumRepayAmount = currLeftNumRepayAmount;
    }

    public String getInterestAmount() {
        return mInterestAmount;
    }

    public void setInterestAmount(String interestAmount) {
        mInterestAmount = interestAmount;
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

    public String getContractStartTime() {
        return mContractStartTime;
    }

    public void setContractStartTime(String contractStartTime) {
        mContractStartTime = contractStartTime;
    }

    public String getContractEndTime() {
        return mContractEndTime;
    }

    public void setContractEndTime(String contractEndTime) {
        mContractEndTime = contractEndTime;
    }

    public String getApplyTime() {
        return mApplyTime;
    }

    public void setApplyTime(String applyTime) {
        mApplyTime = applyTime;
    }

    public String getSubmitTime() {
        return mSubmitTime;
    }

    public void setSubmitTime(String submitTime) {
        mSubmitTime = submitTime;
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

    public Boolean getHasRepayment() {
        return mHasRepayment;
    }

    public void setHasRepayment(Boolean hasRepayment) {
        mHasRepayment = hasRepayment;
    }

    /**
     * May return null, so using it directly as an if condition throws when the key was absent;
     * Boolean.TRUE.equals avoids that.
     */
    public Boolean getBatch() {
        return mIsBatch;
    }

    public void setBatch(Boolean batch) {
        mIsBatch = batch;
    }

    public String getRepayTypeStr() {
        return mRepayTypeStr;
    }

    public void setRepayTypeStr(String repayTypeStr) {
        mRepayTypeStr = repayTypeStr;
    }

    /**
     * Returns the held array without copying, so a caller replacing an element alters this
     * object's rows.
     */
    public AppInstallmentInfoDto[] getInstallmentInfoList() {
        return mInstallmentInfoList;
    }

    public void setInstallmentInfoList(AppInstallmentInfoDto[] installmentInfoList) {
        mInstallmentInfoList = installmentInfoList;
    }

    /**
     * The eighteen parameters are positional and many adjacent ones are String, so two amounts
     * passed in swapped order compile silently; the assignments below follow the parameter list
     * one to one.
     */
    public AppInstallmentPaymentDto(Integer statusId,
                                    String borrowAmount,
                                    String totalRepaymentAmount,
                                    String leftRepaymentAmount,
                                    String currLeftNumRepayAmount,
                                    String interestAmount,
                                    String alreadyRepayMoney,
                                    String zjwAmount,
                                    String contractStartTime,
                                    String contractEndTime,
                                    String applyTime,
                                    String submitTime,
                                    String overdueAmount,
                                    Integer overdueDay,
                                    Boolean hasRepayment,
                                    Boolean isBatch,
                                    String repayTypeStr,
                                    AppInstallmentInfoDto[] installmentInfoList) {
        mStatusId = statusId;
        mBorrowAmount = borrowAmount;
        mTotalRepaymentAmount = totalRepaymentAmount;
        mLeftRepaymentAmount = leftRepaymentAmount;
        mCurrLeftNumRepayAmount = currLeftNumRepayAmount;
        mInterestAmount = interestAmount;
        mAlreadyRepayMoney = alreadyRepayMoney;
        mZjwAmount = zjwAmount;
        mContractStartTime = contractStartTime;
        mContractEndTime = contractEndTime;
        mApplyTime = applyTime;
        mSubmitTime = submitTime;
        mOverdueAmount = overdueAmount;
        mOverdueDay = overdueDay;
        mHasRepayment = hasRepayment;
        mIsBatch = isBatch;
        mRepayTypeStr = repayTypeStr;
        mInstallmentInfoList = installmentInfoList;
    }
}
