/*
 * Serializable record with an int status, coupon and pay amounts as strings, an int validityDay
 * count, an introduction text and an order number; getters only.
 */
package com.qb77.wallet.bean;

import java.io.Serializable;

/**
 * 借款前需购买的商城优惠券
 */
public class MallCouponInfoDto implements Serializable {

    private int status;
    private String couponAmount;
    private int validityDay;
    private String payAmount;
    private String introduce;
    private String orderNo;

    public int getStatus() {
        return status;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public int getValidityDay() {
        return validityDay;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
