/*
 * One full-cut coupon rule, mapped from the JSON keys id, rule, remark and status, all held as
 * strings.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class MallFullCutCouponsDetailDto {

    @SerializedName("id")
    private String mId;

    @SerializedName("rule")
    private String mRule;

    @SerializedName("remark")
    private String mRemark;

    /**
     * The status is a string, so compare string values; no codes are checked here.
     */
    @SerializedName("status")
    private String mStatus;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    /**
     * The rule text is returned unparsed.
     */
    public String getRule() {
        return mRule;
    }

    public void setRule(String rule) {
        this.mRule = rule;
    }

    public String getRemark() {
        return mRemark;
    }

    public void setRemark(String remark) {
        this.mRemark = remark;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }
}
