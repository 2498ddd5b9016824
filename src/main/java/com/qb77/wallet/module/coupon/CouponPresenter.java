/*
 * Pairs the coupon view passed in with a model it creates itself, and calls neither here.
 */
package com.qb77.wallet.module.coupon;

public class CouponPresenter implements ICoupon.ICouponPresenter {

    private ICoupon.ICouponView couponView;
    private ICoupon.ICouponModel couponModel;

    public CouponPresenter(ICoupon.ICouponView couponView) {
        this.couponView = couponView;
        this.couponModel = new CouponModel();
    }
}
