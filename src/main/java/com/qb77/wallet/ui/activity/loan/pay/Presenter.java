/*
 * Drives the repayment screen. Each public method checks input against the shared Data object,
 * builds a JSON request from the stored order id and posts it asynchronously. It then writes the
 * outcome back into Data: loading flags, toast text, fail reason, pay status, coupons or repayment
 * info. Every change is followed by refreshView, which hands off to the main thread. getOrderInfo
 * or getCouponsInfo with a non-empty id stores the order id, and the amount and coupon checks read
 * the response that getOrderInfo loads.
 */
package com.qb77.wallet.ui.activity.loan.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.CouponsDetailDto;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.BankPayRequest;
import com.qb77.wallet.http.request.CheckAliPayRequest;
import com.qb77.wallet.http.request.OrderRequest;
import com.qb77.wallet.http.response.RepaymentResponse;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.util.CommonUtil;

import org.json.JSONObject;

class Presenter {
    private RefreshActivity mActivity;
    private Data mData;
    private Handler mHandler;

    /**
     * Accepts an amount only if it is non-empty, has at most two digits after the first dot and
     * does not exceed the remaining repayment amount; "12.34" passes the decimal check (5 - 2 = 3)
     * while "12.345" fails (6 - 2 = 4 > 3).
     */
    private boolean checkRepayMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            return false;
        }
        money = money.trim();
        int index = money.indexOf(".");
        if (index >= 0 && money.length() - index > 3) {
            return false;
        }
        // Any exception while reading or parsing either amount, such as an unparsable string,
        // falls through to return false.
        try {
            float maxMoney = Float.parseFloat(mData.getResponse().getLeftRepaymentAmount());
            float inputMoney = Float.parseFloat(money);
            if (inputMoney <= maxMoney) {
                return true;
            }
        }catch (Exception e){
        }
        return false;
    }

    public void checkAliPay(int useCouponsFlag, String couponsId, String money) {
        if (TextUtils.isEmpty(mData.getOrderId())) {
            return;
        }

        // Alipay presence is checked before the amount, so a missing app is reported even when the
        // amount is also invalid.
        if (!CommonUtil.checkAliPayInstalled(mActivity)) {
            mData.setToastStr(mActivity.getString(R.string.payment_text_check_alipay_failed));
            refreshView();
            return;
        }
        if (!checkRepayMoney(money)) {
            mData.setToastStr(mActivity.getString(R.string.payment_notice_input_error));
            refreshView();
            return;
        }

        // If the request's string form is not valid JSON, the exception is swallowed and the
        // method returns with no request and no view refresh.
        JSONObject jsonObject =null;
        try {
            jsonObject = new JSONObject(new CheckAliPayRequest(mData.getOrderId(),useCouponsFlag,couponsId,money).toString());
        }catch (Exception e){
        }
        if (jsonObject==null){
            return;
        }

        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/pay/appCheckLogin/canPayment", jsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String data) {
                // Success only raises the goAlipay flag for the next refresh to act on; nothing
                // from the response body is stored.
                mData.setGoAlipay(true);
                mData.setShowLoading(false);
                refreshView();
            }

            @Override
            public void onFailure(String errNo,String errMsg) {
                super.onFailure(errNo,errMsg);
                mData.setShowLoading(false);
                mData.setPayFailReason(errMsg);
                refreshView();
            }
        });
        // Refreshes at once so the loading state set above shows while the request is in flight;
        // the callbacks refresh again when it ends.
        refreshView();
    }

    /**
     * Same flow as checkAliPay without the Alipay-installed check, posting to the withhold
     * endpoint; the result is recorded as payStatus 0 on success and 1 on failure.
     */
    public void goBankPay(int useCouponsFlag, String couponsId, String money){

        if (TextUtils.isEmpty(mData.getOrderId())) {
            return;
        }
        if (!checkRepayMoney(money)) {
            mData.setToastStr(mActivity.getString(R.string.payment_notice_input_error));
            refreshView();
            return;
        }

        JSONObject jsonObject =null;
        try {
            jsonObject = new JSONObject(new BankPayRequest(mData.getOrderId(),useCouponsFlag,couponsId,money).toString());
        }catch (Exception e){
        }
        if (jsonObject==null){
            return;
        }

        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/pay/appCheckLogin/withhold", jsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String data) {
                mData.setShowLoading(false);
                mData.setPayStatus(0);
                refreshView();
            }
            @Override
            public void onFailure(String errNo,String errMsg) {
                mData.setShowLoading(false);
                mData.setPayFailReason(errMsg);
                super.onFailure(errNo,errMsg);
                mData.setPayStatus(1);
                refreshView();
            }
        });
        refreshView();
    }

    /**
     * Opens coupon selection only when the loaded response allows coupons and the entered amount
     * is at least fullMoney; payMoney "500" with fullMoney "800" shows the full-repayment toast,
     * while "800" goes on to fetch coupons.
     */
    public void clickCoupons(String payMoney,String fullMoney){

        if (!mData.getResponse().getHasUseCoupon()){
            mData.setToastStr(mActivity.getString(R.string.toast_notice_no_coupons));
            refreshView();
            return;
        }
        float curMoney=0;
        try {
            // An empty or unparsable amount counts as 0, so it fails the comparison below unless
            // fullMoney is 0 or less.
            curMoney=TextUtils.isEmpty(payMoney) ? 0 : Float.parseFloat(payMoney);
        }catch (NumberFormatException e){
        }
        if (curMoney<Float.parseFloat(fullMoney)){
            mData.setToastStr(mActivity.getString(R.string.toast_notice_full_repay_use_coupons));
            refreshView();
            return;
        }
        // Passing null keeps the order id already stored in Data.
        getCouponsInfo(null);
    }

    /**
     * A non-empty orderId replaces the stored one; otherwise the stored id is used, and nothing is
     * sent if neither exists.
     */
    public void getCouponsInfo(String orderId){
        if (!TextUtils.isEmpty(orderId)){
            mData.setOrderId(orderId);
        }
        if (TextUtils.isEmpty(mData.getOrderId())) {
            return;
        }
        JSONObject jsonObject =null;
        try {
            jsonObject = new JSONObject(new OrderRequest(mData.getOrderId()).toString());
        }catch (Exception e){
        }
        if (jsonObject==null){
            return;
        }
        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/mine/c7/appCheckLogin/getMineCanUseCoupons.do", jsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String data) {
                mData.setShowLoading(false);
                // The body is parsed as a JSON array of coupons; setGetCoupons(true) marks that a
                // fresh list is ready.
                CouponsDetailDto[] coupons = LibGsonUtil.str2Obj(data, CouponsDetailDto[].class);
                mData.setCoupons(coupons);
                mData.setGetCoupons(true);
                refreshView();
            }

            @Override
            public void onFailure(String errNo,String errMsg) {
                mData.setShowLoading(false);
                super.onFailure(errNo,errMsg);
                refreshView();
            }

        });
        refreshView();
    }

    public void getOrderInfo(String orderId){
        if (!TextUtils.isEmpty(orderId)){
            mData.setOrderId(orderId);
        }
        if (TextUtils.isEmpty(mData.getOrderId())) {
            return;
        }
        JSONObject jsonObject =null;
        try {
            jsonObject = new JSONObject(new OrderRequest(mData.getOrderId()).toString());
        }catch (Exception e){
        }
        if (jsonObject==null){
            return;
        }

        // Uses the page-level loading status rather than the showLoading flag used by the payment
        // calls.
        mData.setLoadingStatus(LoadingStatus.LOADING);
        HttpUtils.postAsyncWithParamJson("/v3/app/payment/appCheckLogin/getRepaymentInfo", jsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String data) {
                mData.setLoadingStatus(LoadingStatus.SUCCESS);
                RepaymentResponse repaymentResponse = LibGsonUtil.str2Obj(data, RepaymentResponse.class);
                mData.setResponse(repaymentResponse);
                if (!TextUtils.isEmpty(repaymentResponse.getLeftRepaymentAmount())){
                    // maxMoney changes only when the remaining amount is non-empty, so a missing
                    // value keeps the previous maximum.
                    mData.setMaxMoney(Float.parseFloat(repaymentResponse.getLeftRepaymentAmount()));
                }
                refreshView();
            }
            @Override
            public void onFailure(String errNo,String errMsg) {
                super.onFailure(errNo,errMsg);
                // "-111" is the login error code; it leaves the loading status unchanged
                if (!errNo.equals("-111")) {
                    mData.setLoadingStatus(LoadingStatus.ERROR);
                }
                refreshView();
            }
        });
        refreshView();
    }

    public void refreshView(){
        mHandler.sendEmptyMessage(0);
    }

    public Presenter(RefreshActivity activity,Data data){
        mActivity=activity;
        mData=data;
        // Bound to the main looper, so handleMessage runs on the main thread even when refreshView
        // is called from a network callback.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mActivity.onRefreshView();
            }
        };
    }
}
