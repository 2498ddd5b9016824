/*
 * Loads an order's delay records from the server and stores the outcome in the shared Data.
 * getOrderInfo saves the order id, builds a JSON body from an OrderRequest and posts it
 * asynchronously. Both callbacks update the loading status and then send a message to a
 * main-looper Handler, which calls the activity's onRefreshView on the UI thread.
 */
package com.qb77.wallet.ui.activity.record.delay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.bean.DelayRecordInfo;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.OrderRequest;
import com.qb77.wallet.ui.RefreshActivity;

import org.json.JSONObject;

public class Presenter {
    private RefreshActivity mActivity;
    private Data mData;
    private Handler mHandler;

    public void getOrderInfo(String orderId) {
        // An empty argument keeps the order id stored earlier, so a call can repeat the last
        // request. If no id was ever stored, the method returns without sending a request.
        if (!TextUtils.isEmpty(orderId)) {
            mData.setOrderId(orderId);
        }
        if (TextUtils.isEmpty(mData.getOrderId())) {
            return;
        }
        JSONObject object = null;
        // If the body cannot be turned into a JSONObject, the exception is ignored and the method
        // returns without a request or a status change.
        try {
            object = new JSONObject(new OrderRequest(mData.getOrderId()).toString());
        } catch (Exception e) {
        }
        if (object == null) {
            return;
        }
        mData.setLoadingStatus(LoadingStatus.LOADING);
        HttpUtils.postAsyncWithParamJson("/v3/app/payment/appCheckLogin/queryExtendRecord",object, new OkhttpCallback() {
            @Override public void onResponse(String result) {
                mData.setLoadingStatus(LoadingStatus.SUCCESS);
                DelayRecordInfo[] recordInfos = LibGsonUtil.str2Obj(result, DelayRecordInfo[].class);
                mData.setRecordInfos(recordInfos);
                refreshView();
            }

            @Override public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);
                // A failure with code "-111" leaves the status at LOADING, as set before the
                // request, so the screen keeps its loading view instead of showing retry.
                if (!code.equals("-111")) {
                    mData.setLoadingStatus(LoadingStatus.ERROR);
                }
                refreshView();
            }
        });
    }

    private void refreshView() {
        // Sending through the main-looper Handler makes onRefreshView run on the main thread,
        // whichever thread ran the callback.
        mHandler.sendEmptyMessage(0);
    }

    public Presenter(RefreshActivity activity, Data data) {
        this.mActivity = activity;
        this.mData = data;
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mActivity.onRefreshView();
            }
        };
    }
}
