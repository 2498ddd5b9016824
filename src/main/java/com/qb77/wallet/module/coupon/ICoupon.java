/*
 * Groups the presenter, view and model contracts of the coupon screen, all of them empty.
 */
package com.qb77.wallet.module.coupon;

public interface ICoupon {

    interface ICouponPresenter{

    }

    interface ICouponView{

    }

    interface ICouponModel{

    }

}
