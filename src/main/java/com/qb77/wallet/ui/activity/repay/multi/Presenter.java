/*
 * Issues this screen's two network requests, both keyed by the order id in Data, and writes the
 * results back into that Data. getLoanInfo loads the installment payment and moves the page status
 * from LOADING to SUCCESS or ERROR. getYuqiInfo loads product info, toggling the modal loading
 * flag and storing the overdue fee rate as a ratio. Each state change ends in refreshView, which
 * posts to a main-looper Handler so onRefreshView runs on the UI thread.
 */
package com.qb77.wallet.ui.activity.repay.multi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.bean.AppInstallmentPaymentDto;
import com.qb77.wallet.bean.BwProductDictionaryDto;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.SingleLoanRequest;
import com.qb77.wallet.ui.RefreshActivity;

import org.json.JSONObject;

class Presenter {

    private RefreshActivity mActivity;
    private Data mData;
    private Handler mHandler;

    public Presenter(RefreshActivity loanInfoActivity, Data data) {
        mData = data;
        mActivity = loanInfoActivity;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mActivity.onRefreshView();
            }
        };

    }

    public void getYuqiInfo() {
        JSONObject reqJsonObject = null;
        try {
            // If the request object does not parse as JSON, nothing is sent and no loading dialog
            // appears.
            reqJsonObject = new JSONObject(new SingleLoanRequest(mData.getOrderId()).toString());
        } catch (Exception ignored) {
        }
        if (reqJsonObject == null) {
            return;
        }
        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/order/a7/appCheckLogin/getProductInfo.do", reqJsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                BwProductDictionaryDto productDictionaryDto = LibGsonUtil.str2Obj(response, BwProductDictionaryDto.class);
                if (productDictionaryDto != null) {
                    // The rate times 100 as float text, e.g. a rate of 0.5 gives "50.0"; a null
                    // dto leaves the ratio unset, so no notice shows.
                    mData.setRatio(String.valueOf(productDictionaryDto.getOverdueFeeRate().floatValue() * 100.0F));
                }
                // The flag is cleared on both success and failure so the modal dialog closes
                // either way.
                mData.setShowLoading(false);
                refreshView();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                mData.setShowLoading(false);
                refreshView();
            }
        });
        // Runs right after queuing the request so the loading dialog is shown while the request is
        // in flight.
        refreshView();
    }

    public void getLoanInfo() {
        JSONObject reqJsonObject = null;
        try {
            reqJsonObject = new JSONObject(new SingleLoanRequest(mData.getOrderId()).toString());
        } catch (Exception ignored) {
        }
        if (reqJsonObject == null) {
            return;
        }
        // The status is set before the request and shown by the refresh at the end of this method.
        mData.setLoadingStatus(LoadingStatus.LOADING);
        HttpUtils.postAsyncWithParamJson("/v3/app/payment/appCheckLogin/getInstallmentPayment", reqJsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                AppInstallmentPaymentDto paymentDto = LibGsonUtil.str2Obj(response, AppInstallmentPaymentDto.class);
                mData.setPaymentDto(paymentDto);
                mData.setLoadingStatus(LoadingStatus.SUCCESS);
                refreshView();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // Every failure code leads to ERROR and the retry view, unlike the record screen's
                // exception for -111.
                mData.setLoadingStatus(LoadingStatus.ERROR);
                refreshView();
            }
        });
        refreshView();
    }

    public void refreshView() {
        mHandler.sendEmptyMessage(0);
    }
}
