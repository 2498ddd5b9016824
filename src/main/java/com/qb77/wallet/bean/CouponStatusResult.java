/*
 * Read-only int status with its text and an int count; the fields default to 0 and null.
 */
package com.qb77.wallet.bean;

/**
 * 各状态优惠券的数量
 */
public class CouponStatusResult {

    private int status;
    private String statusDesc;
    private int count;

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public int getCount() {
        return count;
    }
}
