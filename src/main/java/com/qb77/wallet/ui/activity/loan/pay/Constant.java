/*
 * Integer codes that tell single-period (0) from multi-period (1) repayment.
 */
package com.qb77.wallet.ui.activity.loan.pay;

public class Constant {
    /**
     * 单期还款
     */
    public static final int KEY_PAYMENT_TYPE_SINGLE = 0;

    /**
     * 多期还款
     */
    public static final int KEY_PAYMENT_TYPE_MULTI = 1;
}
