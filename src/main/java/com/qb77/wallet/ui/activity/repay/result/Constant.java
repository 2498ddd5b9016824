/*
 * Status codes RepayResultActivity matches to pick which result container becomes visible.
 */
package com.qb77.wallet.ui.activity.repay.result;

public class Constant {

    public static final int PAY_SUCCESS = 0;

    public static final int PAY_FAIL = 1;

    public static final int PAY_OUT = 2;

    public static final int PAY_NORMAL = -1;
}
