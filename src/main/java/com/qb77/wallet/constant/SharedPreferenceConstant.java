package com.qb77.wallet.constant;

/**
 *Sharedreferences KEY
 */
public class SharedPreferenceConstant {
	
	/**
	 * 用户的cookie
	 */
	public static final String KEY_COOKIE = "cookie";
	/**
	 * 用户的token
	 */
	public static final String KEY_USER_TOKEN = "userToken";
	/**
	 * 用户信息
	 */
	public static final String KEY_USER_INFO = "userInfo";

	/**
	 * 用户设备的唯一标识符（即手机的唯一识别码）
	 */
	public static final String KEY_DEVICE_ID = "deviceId";

	/**
	 * 手机指纹相关
	 */
	/**
	 * 通话记录
	 */
	public static final String KEY_FINGER_CALL_LOG = "finger_call_log";

	/**
	 * 短信
	 */
	public static final String KEY_FINGER_SMS = "finger_sms";
	/**
	 * 联系人
	 */
	public static final String KEY_FINGER_CONTACT = "finger_contact";

	/**
	 * 缓存手机指纹相关
	 */
	/**
	 * 通话记录
	 */
	public static final String KEY_FINGERS_CALL_LOG = "cache_finger_call_log";

	/**
	 * 短信
	 */
	public static final String KEY_FINGERS_SMS = "cache_finger_sms";
	/**
	 * 联系人
	 */
	public static final String KEY_FINGERS_CONTACT = "cache_finger_contact";

	/**
	 * 商城是否显示首页提示
	 */
	public static final String KEY_IS_SHOW_MALL_INDEX_NOTICE = "is_show_mall_index_notice";

	/**
	 * 商城界面选择支付方式
	 */
	public static final String KEY_MALL_PAY_METHOD = "mall_pay_mothod";
}
