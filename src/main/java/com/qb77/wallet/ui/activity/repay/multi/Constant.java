/*
 * Values of the multi_pay_entrance extra that MultiRepayActivity reads to choose its layout.
 */
package com.qb77.wallet.ui.activity.repay.multi;

class Constant {
    //入口，首页还款
    public static final int MULTI_PAY_ENTRANCE_HOME = 0;
    public static final int MULTI_PAY_ENTRANCE_USER_CENTER = 1;//个人中心还款
}
