/*
 * Distinct int request IDs, consecutive from 1000 through 1012, one per screen or flow; a new ID
 * should take the next unused value, 1013, because two equal IDs could not be told apart.
 */
package com.qb77.wallet.constant;

public class ActivityRequestIdConstant {

    // 登录
    public static final int LOGIN = 1000;

    // 我的绑卡
    public static final int MY_BANKCARD = 1001;

    // 支付成功
    public static final int PAY_SUCCESS = 1002;

    // 支付失败
    public static final int PAY_FAIL = 1003;

    // 支付结束
    public static final int PAY_OUT = 1004;

    // 分享
    public static final int SHARE = 1005;

    // 添加地址
    public static final int ADD_ADDRESS = 1006;

    // 地址选择列表
    public static final int CHOOSE_ADDRESS = 1007;

    // 添加银行卡
    public static final int ADD_BANK_CARD = 1008;

    // 商城支付宝支付
    public static final int MALL_ALI_PAY = 1009;

    // 支付页面支付成功
    public static final int MALL_PAY_SUCCESS = 1010;

    // 商城授权列表
    public static final int MALL_AUTH_LIST = 1011;

    // 商城授权优惠券
    public static final int MALL_GET_COUPONS = 1012;
}
