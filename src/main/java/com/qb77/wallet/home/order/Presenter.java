/*
 * Fetches one page of the user's orders into the shared Data and tells the fragment to redraw.
 * getOrderList builds a page request from Data's page, sets the loading state and posts the
 * request; the reply stores the parsed array and the status. Every path that reaches the request
 * ends with an empty message to a main-looper Handler, which calls onRefreshView on the UI thread.
 */
package com.qb77.wallet.home.order;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.bean.OrderMerchantDto;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.PageRequest;
import com.qb77.wallet.ui.fragment.RefreshFragment;

import org.json.JSONObject;

public class Presenter {

    private RefreshFragment mRefreshFragment;
    private Data mData;
    private Handler mHandler;

    public Presenter(RefreshFragment refreshFragment, Data data) {
        mRefreshFragment = refreshFragment;
        mData = data;
        // Created on the main looper, so redraws from network callbacks run on the UI thread; the
        // fragment also posts its refresh-complete runnables here.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mRefreshFragment.onRefreshView();
            }
        };
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void getOrderList(){
        JSONObject paramJson = null;
        try {
            paramJson = new JSONObject(new PageRequest(mData.getPage()).toString());
        }catch (Exception e){}
        // A request body that fails to parse stops here with no state change and no redraw.
        if(paramJson == null)return;
        // Once a load has succeeded, later loads show a dialog over the list; before that, the
        // full-page loading view is used.
        if(mData.getLoadingStatus().equals(LoadingStatus.SUCCESS)){
            mData.setShowLoading(true);
        }else{
            mData.setLoadingStatus(LoadingStatus.LOADING);
            mData.setShowLoading(false);
        }
        HttpUtils.postAsyncWithParamJson("/v3/app/order/a8/appCheckLogin/getIndexMerchantOrder.do", paramJson, new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                OrderMerchantDto[] orderMerchantDtos = LibGsonUtil.str2Obj(response, OrderMerchantDto[].class);
                mData.setOrderMerchantDtos(orderMerchantDtos);
                mData.setShowLoading(false);
                mData.setLoadingStatus(LoadingStatus.SUCCESS);
                refreshView();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                mData.setShowLoading(false);
                // A failure after an earlier success keeps SUCCESS so the current rows stay
                // visible; a failure before any success switches to ERROR, which shows the retry
                // view.
                if(!mData.getLoadingStatus().equals(LoadingStatus.SUCCESS))mData.setLoadingStatus(LoadingStatus.ERROR);
                refreshView();
            }
        });
        // Redraws at once, so the chosen loading display appears while the request is pending.
        refreshView();
    }

    public void refreshView(){
        mHandler.sendEmptyMessage(0);
    }

}
