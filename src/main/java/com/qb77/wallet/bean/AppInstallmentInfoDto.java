/*
 * Holds one installment row (its number label, amount, repayment time and status), all as strings
 * bound by Gson to the JSON keys shown, with no parsing or checking in this class.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class AppInstallmentInfoDto {

    @SerializedName("numberStr")
    private String mNumberStr;
    @SerializedName("amount")
    private String mAmount;
    @SerializedName("repayTime")
    private String mRepayTime;
    @SerializedName("repayStatus")
    private String mRepayStatus;

    /**
     * All four parameters are positional Strings, so swapping two arguments compiles without
     * error; keep the order numberStr, amount, repayTime, repayStatus.
     */
    public AppInstallmentInfoDto(String numberStr,
                                 String amount,
                                 String repayTime,
                                 String repayStatus) {
        mNumberStr = numberStr;
        mAmount = amount;
        mRepayTime = repayTime;
        mRepayStatus = repayStatus;
    }

    public String getNumberStr() {
        return mNumberStr;
    }

    public void setNumberStr(String numberStr) {
        mNumberStr = numberStr;
    }

    /**
     * The amount is raw text; a caller doing arithmetic must parse it and handle null when the key
     * was absent from the JSON.
     */
    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getRepayTime() {
        return mRepayTime;
    }

    public void setRepayTime(String repayTime) {
        mRepayTime = repayTime;
    }

    public String getRepayStatus() {
        return mRepayStatus;
    }

    public void setRepayStatus(String repayStatus) {
        mRepayStatus = repayStatus;
    }
}
