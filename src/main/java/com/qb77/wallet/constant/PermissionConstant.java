/*
 * Int codes; AUTH_TAOBAO is LOGIN + 1, which is 2, so it stays distinct from LOGIN.
 */
package com.qb77.wallet.constant;

public class PermissionConstant {

	/**
	 * 首页进入登录页
	 */
	public static final int LOGIN = 1;

	// 开始认证淘宝
	public static final int AUTH_TAOBAO = LOGIN + 1;

}
