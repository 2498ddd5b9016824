/*
 * Loads an order's installment entries from the server into the shared Data. getOrderInfo saves
 * the order id, builds a JSON body from an OrderRequest and posts it asynchronously. Each callback
 * sets the loading status and then posts a message to a main-looper Handler, which calls the
 * activity's onRefreshView on the UI thread.
 */
package com.qb77.wallet.ui.activity.record.multi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.bean.AppInstallmentInfoDto;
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
        // An empty argument reuses the order id stored earlier. If none was ever stored, the
        // method returns without a request.
        if (!TextUtils.isEmpty(orderId)) {
            mData.setOrderId(orderId);
        }
        if (TextUtils.isEmpty(mData.getOrderId())) {
            return;
        }
        JSONObject object = null;
        try {
            // If building the JSONObject fails, the exception is ignored and the method returns
            // without a request or a status change.
            object = new JSONObject(new OrderRequest(mData.getOrderId()).toString());
        } catch (Exception e) {
        }
        if (object == null) {
            return;
        }
        mData.setLoadingStatus(LoadingStatus.LOADING);

        HttpUtils.postAsyncWithParamJson("/v3/app/payment/appCheckLogin/getInstallmentInfoList",object, new OkhttpCallback() {
            @Override public void onResponse(String result) {
                mData.setLoadingStatus(LoadingStatus.SUCCESS);
                AppInstallmentInfoDto[] recordInfos = LibGsonUtil.str2Obj(result, AppInstallmentInfoDto[].class);
                mData.setRecordInfos(recordInfos);
                refreshView();
            }

            @Override public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);
                // A failure with code "-111" keeps the status at LOADING, as set before the
                // request, so no retry view is shown.
                if (!code.equals("-111")) {
                    mData.setLoadingStatus(LoadingStatus.ERROR);
                }
                refreshView();
            }
        });
    }

    private void refreshView() {
        // Routing through the main-looper Handler makes onRefreshView run on the main thread,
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
