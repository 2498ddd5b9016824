/*
 * Runs the single-loan repayment network calls, pushes results into the shared Data and asks the
 * activity to redraw. Each request method builds a JSON body from the order id, sets a loading
 * flag, posts asynchronously and calls refreshView at once so the loading state shows. The
 * callback then updates Data and calls refreshView again. refreshView posts to a main-looper
 * Handler, so onRefreshView runs on the UI thread whatever thread the callback arrives on. The
 * constructor must run first, since it creates the Handler.
 */
package com.qb77.wallet.ui.activity.repay.single;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.bean.AppSinglePaymentDto;
import com.qb77.wallet.bean.BwProductDictionaryDto;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.CheckExtensionRequest;
import com.qb77.wallet.http.request.SingleLoanRequest;
import com.qb77.wallet.ui.RefreshActivity;

import org.json.JSONObject;

class Presenter {

    private Handler mHandler;

    private RefreshActivity mActivity;

    private Data mData;

    public void getYuqiInfo() {
        // If the request object's string does not parse as JSON, the call returns without setting
        // any loading flag or sending anything.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(new SingleLoanRequest(mData.getOrderId()).toString());
        } catch (Exception e) {
            //nothing to do
        }
        if (jsonObj == null) {
            return;
        }

        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/order/a7/appCheckLogin/getProductInfo.do", jsonObj, new OkhttpCallback() {
            @Override
            public void onResponse(final String data) {
                BwProductDictionaryDto bwProductDictionaryDto = LibGsonUtil
                        .str2Obj(data, BwProductDictionaryDto.class);
                if (bwProductDictionaryDto != null) {
                    // The rate is scaled by 100 in float, e.g. 0.5 becomes "50.0"; a response that
                    // fails to parse leaves the old ratio.
                    mData.setRatio(
                            String.valueOf(bwProductDictionaryDto.getOverdueFeeRate().floatValue() * 100));
                }
                // Loading clears on both success and failure, so the busy indicator cannot stick.
                mData.setShowLoading(false);
                refreshView();
            }

            @Override
            public void onFailure(final String statusCode, final String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                mData.setShowLoading(false);
                refreshView();
            }
        });
        refreshView();
    }

    public void checkDelay() {
        // Unlike the other requests, an empty order id stops this one before any JSON is built.
        if (TextUtils.isEmpty(mData.getOrderId())) {
            return;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(new CheckExtensionRequest(mData.getOrderId()).toString());
        } catch (Exception e) {
            // nothing to do
        }
        if (jsonObj == null) {
            return;
        }
        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/pay/appCheckLogin/canPayment", jsonObj, new OkhttpCallback() {
            @Override
            public void onResponse(final String data) {
                mData.setShowLoading(false);
                // Any successful response enables extension; the body is not inspected.
                mData.setGoExtension(true);
                refreshView();
            }

            @Override
            public void onFailure(final String statusCode, final String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                mData.setShowLoading(false);

                refreshView();
            }
        });
        refreshView();
    }

    public void getLoanInfo() {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(new SingleLoanRequest(mData.getOrderId()).toString());
        } catch (Exception e) {
            //nothing to do
        }
        if (jsonObj == null) {
            return;
        }
        // Set before posting so the immediate refreshView below shows the loading page, also on a
        // retry.
        mData.setLoadingStatus(LoadingStatus.LOADING);
        HttpUtils.postAsyncWithParamJson("/v3/app/payment/appCheckLogin/getSinglePayment", jsonObj, new OkhttpCallback() {
            @Override
            public void onResponse(final String data) {
                AppSinglePaymentDto appSinglePaymentDto = LibGsonUtil
                        .str2Obj(data, AppSinglePaymentDto.class);
                // A null DTO from unparsable data is still stored, and the status still becomes
                // SUCCESS.
                mData.setPaymentDto(appSinglePaymentDto);
                mData.setLoadingStatus(LoadingStatus.SUCCESS);
                refreshView();
            }

            @Override
            public void onFailure(final String statusCode, final String errorMsg) {
                super.onFailure(statusCode, errorMsg);
                // Status code "-111" leaves the status unchanged, e.g. still LOADING, instead of
                // switching to ERROR.
                if (!statusCode.equals("-111")) {
                    mData.setLoadingStatus(LoadingStatus.ERROR);
                }
                refreshView();
            }
        });

        refreshView();
    }

    public void refreshView() {
        // Message what is 0; the handler ignores the content and just redraws.
        mHandler.sendEmptyMessage(0);
    }

    public Presenter(RefreshActivity activity, Data data) {
        mData = data;
        mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);
                mActivity.onRefreshView();
            }
        };
    }
}
