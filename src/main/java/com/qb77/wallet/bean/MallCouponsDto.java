/*
 * Mall coupon read by Gson, with a local selection flag and a numeric value that is parsed lazily
 * from the amount string and then cached. getCouponValue needs mAmount to be set before its first
 * call, because setAmount does not reset the cache.
 */
package com.qb77.wallet.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 商城优惠券实体对象
 */

public class MallCouponsDto {

    @SerializedName("amount")
    private String mAmount; //优惠券代金额

    @SerializedName("typeExplain")
    private String mName;

    @SerializedName("type")
    private String mType;

    @SerializedName("id")
    private String mId;

    @SerializedName("maxFlag")
    private int mMaxFlag;

    private boolean isSelect = false;

    /**
     * Cache for the parsed amount; 0 means it has not been parsed yet.
     */
    private float mCouponValue;

    @SerializedName("activity")
    private String mActivityId;

    /**
     * Parses mAmount on first use and keeps the result: an amount of "5.5" gives 5.5, and later
     * calls skip parsing. A null or empty amount gives 0, a non-numeric string throws
     * NumberFormatException, and an amount of "0" is re-parsed on each call.
     */
    public float getCouponValue() {
        if (mCouponValue == 0) {
            mCouponValue = TextUtils.isEmpty(getAmount()) ? 0 : Float.parseFloat(getAmount());
        }
        return mCouponValue;
    }

    public void setCouponValue(float couponValue) {
        this.mCouponValue = couponValue;
    }

    public int getMaxFlag() {
        return mMaxFlag;
    }

    public void setMaxFlag(int maxFlag) {
        this.mMaxFlag = maxFlag;
    }

    public String getActivityId() {
        return mActivityId;
    }

    public void setActivityId(String activityId) {
        this.mActivityId = activityId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        this.mAmount = amount;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }
}
