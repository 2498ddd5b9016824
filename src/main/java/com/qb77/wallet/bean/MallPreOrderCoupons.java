/*
 * Holds the coupon preview for an order being placed: a list of MallCouponsDto and a total amount
 * string.
 */
package com.qb77.wallet.bean;

import com.google.gson.annotations.SerializedName;

public class MallPreOrderCoupons {

    /**
     * Filled from "totalCouponAmount", though the getters call it the max amount.
     */
    @SerializedName("totalCouponAmount")
    private String mMaxCouponsAmount;
    @SerializedName("coupons")
    private MallCouponsDto[] mCoupons;// 下单页面预览代金券

    public String getMaxCouponsAmount() {
        return mMaxCouponsAmount;
    }

    public void setMaxCouponsAmount(String maxCouponsAmount) {
        this.mMaxCouponsAmount = maxCouponsAmount;
    }

    public MallCouponsDto[] getCoupons() {
        return mCoupons;
    }

    public void setCoupons(MallCouponsDto[] coupons) {
        this.mCoupons = coupons;
    }
}
