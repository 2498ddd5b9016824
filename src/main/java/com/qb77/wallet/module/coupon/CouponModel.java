/*
 * Model side of the coupon contract, with no state and no behavior.
 */
package com.qb77.wallet.module.coupon;

public class CouponModel implements ICoupon.ICouponModel {
}
