/*
 * String event IDs, one constant per tracked user action. OnMobClickListener sends any ID passed
 * to setEventId to MobclickAgent unchanged, so an ID's exact text is what gets counted. Every
 * value starts with a_ and all are distinct, so no two actions merge into one count; keep both
 * rules when adding an ID.
 */
package com.qb77.wallet.constant;

public class ClickEventName {

	public static final String ACTION_AUTH_CONTACT_SUBMIT = "a_lianxixinxi";

	public static final String ACTION_AUTH_COMPANY_SUBMIT = "a_danweixinxi";

	public static final String ACTION_AUTH_ICCARD_SUBMIT = "a_shenfen_renzheng";

	public static final String ACTION_AUTH_BANK_CARD_SUBMIT = "a_bangdingyinhangka";

	public static final String ACTION_AUTH_EMAIL = "a_youxiang";

	public static final String ACTION_AUTH_SHEBAO = "a_shebao";

	public static final String ACTION_AUTH_JD = "a_jingdong";

	public static final String ACTION_AUTH_TAOBAO = "a_taobao";

	public static final String ACTION_AUTH_GONGJIJIN = "a_gongjijin";

	public static final String ACTION_ZHUCE = "a_zhuce";

	public static final String ACTION_DENGLU = "a_denglu";

	public static final String ACTION_WANGJIMIMA = "a_wangjimima";

	public static final String ACTION_USER_CENTER = "a_gerenzhongxin";

	/**
	 * Settings actions use an a_set_ prefix with camelCase, unlike the other IDs.
	 */
	public static final String ACTION_USER_EXIT = "a_set_signOut";

	public static final String ACTION_USER_RESET_PASSWD = "a_set_resetPassword";

	public static final String ACTION_UP_LEVEL = "a_tie";

	// 以下是首页事件ID
	public static final String ACTION_INDEX_SINGLE_LOAN_REQUEST_LOAN = "a_danqi_jiekuan"; // 单期首页申请借款

	/**
	 * Each SINGLE constant here has a MULTI twin whose value differs only in its second segment,
	 * as in this request-loan pair; keep a pair in step when renaming one of them.
	 */
	public static final String ACTION_INDEX_MULTI_LOAN_REQUEST_LOAN = "a_duoqi_jiekuan"; // 多期首页申请借款

	public static final String ACTION_INDEX_SINGLE_LOAN_REPAY = "a_danqi_huankuan"; // 单期首页还款

	public static final String ACTION_INDEX_MULTI_LOAN_REPAY = "a_duoqi_huankuan"; // 多期首页还款
	
	/**
	 * The more-product, retry and get-loan events also come in single and multi pairs, listed here
	 * with multi first.
	 */
	public static final String ACTION_INDEX_MULTI_LOAN_MORE_PRODUCT = "a_duoqi_gengduochanpin"; 

	public static final String ACTION_INDEX_MULTI_LOAN_RETRY_REQUEST = "a_duoqi_chongxinshenqing";

	public static final String ACTION_INDEX_MULTI_LOAN_GET_LOAN = "a_duoqi_naqian";
	
	public static final String ACTION_INDEX_SINGLE_LOAN_MORE_PRODUCT = "a_danqi_gengduochanpin";
	
	public static final String ACTION_INDEX_SINGLE_LOAN_RETRY_REQUEST = "a_danqi_chongxinshenqing";

	public static final String ACTION_INDEX_SINGLE_LOAN_GET_LOAN = "a_danqi_naqian";

	// 以下是还款界面
	public static final String ACTION_REPAY_SINGLE_ALIPAY = "a_danqi_zhifubao";

	/**
	 * The repay IDs pair the same three channels, ALIPAY, WEIXIN and BANK_CARD, for single and
	 * multi loans.
	 */
	public static final String ACTION_REPAY_SINGLE_WEIXIN = "a_danqi_weixin";

	public static final String ACTION_REPAY_SINGLE_BANK_CARD = "a_danqi_yinhangka";

	public static final String ACTION_REPAY_MULTI_ALIPAY = "a_duoqi_zhifubao";

	public static final String ACTION_REPAY_MULTI_WEIXIN = "a_duoqi_weixin";

	public static final String ACTION_REPAY_MULTI_BANK_CARD = "a_duoqi_yinhangka";

	// 以下为请求还款界面还款按钮
	public static final String ACTION_DELAY_REPAY_ALIPAY = "a_zhanqi_zhifubao";

	/**
	 * The DELAY_REPAY IDs reuse the same three channel suffixes as the repay IDs, with a different
	 * middle segment.
	 */
	public static final String ACTION_DELAY_REPAY_WEIXIN = "a_zhanqi_weixin";

	public static final String ACTION_DELAY_REPAY_BANK_CARD = "a_zhanqi_yinhangka";

	// 请求借款页
	public static final String ACTION_FREE_LOAN = "a_mianxi";

	// 认证列表页开始申请授信
	public static final String ACTION_AUTH_LIST_GET_LIMIT = "a_huodong_shenqing";

	/**
	 * These auth-list entry IDs share an _xinyong suffix, which keeps them apart from the submit
	 * IDs at the top that cover the same steps.
	 */
	public static final String ACTION_AUTH_LIST_GO_BIND_CARD = "a_yinhangka_xinyong";

	public static final String ACTION_AUTH_LIST_GO_SERVIVER = "a_yunyingshang_xinyong";

	public static final String ACTION_AUTH_LIST_GO_CONTACT = "a_lianxin_xinyong";

	public static final String ACTION_AUTH_LIST_GO_IDCARD = "a_shenfen_xinyong";

	public static final String ACTION_AUTH_LIST_GO_ZHIMA = "a_zhima_xinyong";

	/**
	 * The all-info and loan-confirm actions each have one ID per loan kind, single and multi.
	 */
	public static final String ACTION_AUTH_SINGLE_ALL_INFO_GET_LOAN = "a_danqi_zili";

	public static final String ACTION_AUTH_MULTI_ALL_INFO_GET_LOAN = "a_duoqi_zili";

	public static final String ACTION_AUTH_SINGLE_LOAN_CONFIRM = "a_danqi_querenjiekuan";

	public static final String ACTION_AUTH_MULTI_LOAN_CONFIRM = "a_duoqi_querenjiekuan";

	public static final String ACTION_AUTH_BANNER_CLICK = "a_banner_click";
}
