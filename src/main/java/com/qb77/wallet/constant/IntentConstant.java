/*
 * String keys for Intent extras, plus the nested holders Action and Type. A sender and a receiver
 * must use the same constant, because keys match exactly, case included.
 */
package com.qb77.wallet.constant;

public class IntentConstant {
	public static class Action {

		public static final String ACTIVITY = "activity";
	}

	public static final String KEY_DATA = "data";

	public static final String KEY_DATA_FROM_SHOPPING_CART = "data_from_shopping_cart";

	public static final String KEY_URL = "url";

	public static final String KEY_TITLE = "title";

 	public static class Type {

		public static final String GO_LOGIN = "goLogin";
	}

 	//交易流水程序专用
 	public static final String KEY_CATEGORY_ID = "category_id";
 	
 	public static final String KEY_TRANS_ID = "trans_id";
 	
 	//交易流水程序专用
	public static final String KEY_ORDER_ID = "orderId";
	
	/**
	 * The value is capitalized Id, unlike the lowercase and snake_case keys around it.
	 */
	public static final String KEY_ID = "Id";
	
	/**
	 * Separate from KEY_ORDER_ID: order_no and orderId are different keys, so an extra put under
	 * one is not found under the other.
	 */
	public static final String KEY_ORDER_NO = "order_no";
	
	public static final String KEY_PAYMENT_TYPE = "payType";
	
	public static final String KEY_ACTIVITY_ID = "activityId";
	
	public static final String KEY_SHOW_TITLE = "show_title";
	
	 // amount
 	 public static final String KEY_AMOUNT = "amount";
	 
	 public static final String KEY_CHANNEL = "channel";

     public static final String KEY_CARD_INFO = "card_info";

     public static final String KEY_TYPE = "type";

     public static final String KEY_STATUS = "status";

    // 是否使用优惠券
    public static final String KEY_MALL_IS_COUPONS = "mall_is_coupons";

    // 是否来自账户列表
    public static final String KEY_BIND_CARD_FROM_MINE = "from_mine";
    // 商城支付入口
    public static final String KEY_MULTY_PAY_ENTRANCE = "multi_pay_entrance";
}
