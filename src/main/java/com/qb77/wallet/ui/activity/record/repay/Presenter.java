/*
 * Fetches the repayment records of one order into the shared Data, then asks the activity to
 * redraw. getOrderInfo posts a JSON request built from the order id, and its callback writes the
 * status, total amount and records. refreshView hands off to a main-looper Handler, so
 * onRefreshView runs on the UI thread whichever thread the callback used.
 */
package com.qb77.wallet.ui.activity.record.repay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.OrderRequest;
import com.qb77.wallet.http.response.RepayRecordResponse;
import com.qb77.wallet.ui.RefreshActivity;

import org.json.JSONObject;

public class Presenter {

    private RefreshActivity mActivity;
    private Data mData;
    private Handler mHandler;

    public Presenter(RefreshActivity loanInfoActivity, Data data) {
        mActivity = loanInfoActivity;
        mData = data;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mActivity.onRefreshView();
            }
        };

    }

    /**
     * An empty orderId keeps the stored one, which is how the retry button re-requests; with
     * neither a passed nor a stored id, nothing is sent.
     */
    public void getOrderInfo(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            mData.setOrderId(orderId);
        }
        if (TextUtils.isEmpty(mData.getOrderId())) {
            return;
        }
        JSONObject reqJsonObject = null;
        // The body comes from parsing OrderRequest.toString() as JSON; if that fails the call
        // returns without changing the status or redrawing.
        try {
            reqJsonObject = new JSONObject(new OrderRequest(mData.getOrderId()).toString());
        } catch (Exception e) {
        }
        if(reqJsonObject == null){
            return;
        }
        mData.setLoadingStatus(LoadingStatus.LOADING);
        HttpUtils.postAsyncWithParamJson("/v3/app/payment/appCheckLogin/queryRepaymentRecord", reqJsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                mData.setLoadingStatus(LoadingStatus.SUCCESS);
                RepayRecordResponse recordResponse = LibGsonUtil.str2Obj(response, RepayRecordResponse.class);

                mData.setTotalAmount(recordResponse.getTotalRepaymentAmount());
                mData.setRecordInfos(recordResponse.getBatchDetailList());
                refreshView();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // On code -111 the status is left as it was set before the request, so
                // onRefreshView keeps the loading view; any other code leads to the retry view.
                if(!code.equals("-111")){
                    mData.setLoadingStatus(LoadingStatus.ERROR);
                }
                refreshView();
            }
        });
    }

    private void refreshView() {
        mHandler.sendEmptyMessage(0);
    }
}
