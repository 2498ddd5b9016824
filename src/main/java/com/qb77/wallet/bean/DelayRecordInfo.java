/*
 * One extension record, holding its period number, apply time and fee amount as read or written by
 * Gson.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

/**
 * 延期记录实体对象
 */

public class DelayRecordInfo extends LibObject {

    @SerializedName("number")
    private Integer mNumber;//延期期数
    @SerializedName("applyTime")
    private String mApplyTime;//申请时间
    /**
     * Kept as a string, so parse it before doing any arithmetic.
     */
    @SerializedName("amount")
    private String mAmount;//延期费用

    /**
     * Sets all three fields in the order number, time, amount; no checks are made, so nulls are
     * kept.
     */
    public DelayRecordInfo(Integer number, String applyTime, String amount) {
        this.mNumber = number;
        this.mApplyTime = applyTime;
        this.mAmount = amount;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }

    public Integer getNumber() {
        return mNumber;
    }

    public void setNumber(Integer number) {
        this.mNumber = number;
    }

    public String getApplyTime() {
        return mApplyTime;
    }

    public void setApplyTime(String applyTime) {
        this.mApplyTime = applyTime;
    }
}
