package com.qb77.wallet.ui.activity.authlist;

/**
 * 分期购物的认证列表：与借款相同的认证步骤，订单取自缓存的当前订单。
 */
public class MallAuthListActivity extends AuthListActivity {
}
