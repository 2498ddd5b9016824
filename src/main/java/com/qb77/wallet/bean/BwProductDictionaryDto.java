/*
 * Gson bean of product terms: a term, a fund-use rate, an overdue day limit and an overdue fee
 * rate.
 */
package com.qb77.wallet.bean;

import cn.waterelephant.lib.bean.LibObject;

import com.google.gson.annotations.SerializedName;

public class BwProductDictionaryDto extends LibObject {


    /**
     * pTerm : 期限
     * rateFundUtilization : 利息
     * daysExtensionOverdueLimit :  逾期统计日期(=1天  逾期0天,<=3  逾期1天...); (number, optional)
     */

    @SerializedName("rateOverdue")
    private Float mOverdueFeeRate;//逾期金额比例

    /**
     * These three fields have no SerializedName, so Gson reads them from JSON keys equal to the
     * field names. Absent keys leave pTerm null and the two numbers at 0.
     */
    private String pTerm;
    private float rateFundUtilization;
    private int daysExtensionOverdueLimit;

    public String getpTerm() {
        return pTerm;
    }

    public void setpTerm(String pTerm) {
        this.pTerm = pTerm;
    }

    public float getRateFundUtilization() {
        return rateFundUtilization;
    }

    public void setRateFundUtilization(float rateFundUtilization) {
        this.rateFundUtilization = rateFundUtilization;
    }

    public int getDaysExtensionOverdueLimit() {
        return daysExtensionOverdueLimit;
    }

    public void setDaysExtensionOverdueLimit(int daysExtensionOverdueLimit) {
        this.daysExtensionOverdueLimit = daysExtensionOverdueLimit;
    }

    /**
     * Returns a boxed Float that is null when rateOverdue was absent, unlike the primitive fields,
     * which default to 0.
     */
    public Float getOverdueFeeRate() {
        return mOverdueFeeRate;
    }

    public void setOverdueFeeRate(Float overdueFeeRate) {
        this.mOverdueFeeRate = overdueFeeRate;
    }
}
