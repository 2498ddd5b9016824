/*
 * Holds the mutable state of the repayment screen. PaymentActivity creates it and hands it to its
 * Presenter, so both work on the same object, and onRefreshView reads it to draw the screen.
 * Several members work as one-shot signals: isGoAlipay, the pay status, the toast text,
 * isGetCoupons, isLeft and isTotal are each reset by onRefreshView after it acts on them, so a
 * later refresh does not repeat the page, result screen, toast or dialog. The location strings are
 * read from shared preferences once, when the object is built.
 */
package com.qb77.wallet.ui.activity.loan.pay;

import com.qb77.wallet.bean.CouponsDetailDto;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.response.RepaymentResponse;
import com.qb77.wallet.util.SharedPreferencesUtils;

class Data {
    private boolean isGetCoupons = false; //是否点了选择优惠券
    private boolean isShowLoading = false; //是否显示加载框
    private CouponsDetailDto mChoosedCoupon; //已经选中的优惠券
    private CouponsDetailDto[] mCoupons; //可用的优惠券
    private Float mMaxMoney; //最大输入金额
    /**
     * Starts true, so the first onRefreshView that has an order response fills the amount field
     * with the current-period amount due and then clears it.
     */
    private boolean isLeft = true; //是否点了全部缴纳
    /**
     * Makes onRefreshView fill the amount field with the whole remaining amount, then it is
     * cleared.
     */
    private boolean isTotal = false; //是否点了待还金额
    private String mOrderId; //订单id
    /**
     * Only KEY_PAYMENT_TYPE_SINGLE is tested for; any other value takes the multi-period branches.
     */
    private int mPayType; //当前还款类型
    private RepaymentResponse mResponse;
    private String mToastStr;

    /**
     * -1 means there is no result to show; onRefreshView opens the result screen for 0, 1 or 2 and
     * sets it back to -1, so each result opens only once.
     */
    private int mPayStatus = -1; //0成功，1失败，2处理中
    private String mPayFailReason;
    /**
     * Set just before a payment starts and passed to the result screen as its channel extra.
     */
    private int mPayChannel = 0; //跟服务器约定的渠道，0银行卡 1支付宝


    private boolean isGoAlipay = false; //打开支付宝

    /**
     * Starts at LOADING, so the first refresh shows the loading view.
     */
    private LoadingStatus mLoadingStatus = LoadingStatus.LOADING;

    public Data() {
        mLongitude = SharedPreferencesUtils.getString("longitude");
        mLatitude = SharedPreferencesUtils.getString("latitude");
        mCity = SharedPreferencesUtils.getString("city");
    }

    private String mLongitude;  // 经度
    private String mLatitude;  // 纬度
    private String mCity;
    public String getLongitude(){
        return mLongitude;
    }
    public String getLatitude(){
        return mLatitude;
    }
    public String getCity(){
        return mCity;
    }

    public LoadingStatus getLoadingStatus() {
        return mLoadingStatus;
    }

    public void setLoadingStatus(LoadingStatus loadingStatus) {
        mLoadingStatus = loadingStatus;
    }

    public boolean isGoAlipay() {
        return isGoAlipay;
    }

    public void setGoAlipay(boolean goAlipay) {
        isGoAlipay = goAlipay;
    }

    public int getPayStatus() {
        return mPayStatus;
    }

    public void setPayStatus(int payStatus) {
        mPayStatus = payStatus;
    }

    public String getPayFailReason() {
        return mPayFailReason;
    }

    public void setPayFailReason(String payFailReason) {
        mPayFailReason = payFailReason;
    }

    public int getPayChannel() {
        return mPayChannel;
    }

    public void setPayChannel(int payChannel) {
        mPayChannel = payChannel;
    }

    public boolean isGetCoupons() {
        return isGetCoupons;
    }

    public void setGetCoupons(boolean getCoupons) {
        isGetCoupons = getCoupons;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public CouponsDetailDto getChoosedCoupon() {
        return mChoosedCoupon;
    }

    public void setChoosedCoupon(CouponsDetailDto choosedCoupon) {
        mChoosedCoupon = choosedCoupon;
    }

    public CouponsDetailDto[] getCoupons() {
        return mCoupons;
    }

    public void setCoupons(CouponsDetailDto[] coupons) {
        mCoupons = coupons;
    }

    public Float getMaxMoney() {
        return mMaxMoney;
    }

    public void setMaxMoney(Float maxMoney) {
        mMaxMoney = maxMoney;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public boolean isTotal() {
        return isTotal;
    }

    public void setTotal(boolean total) {
        isTotal = total;
    }

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        mPayType = payType;
    }

    public RepaymentResponse getResponse() {
        return mResponse;
    }

    public void setResponse(RepaymentResponse response) {
        mResponse = response;
    }

    public String getToastStr() {
        return mToastStr;
    }

    public void setToastStr(String toastStr) {
        mToastStr = toastStr;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }
}
