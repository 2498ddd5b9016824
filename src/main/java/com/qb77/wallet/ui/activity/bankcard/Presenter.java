/*
 * Sends the two requests behind the bank card screen: loading the card info and checking whether
 * the user may rebind. Each outcome is recorded in the shared Data. Each request builds its JSON
 * body from a new Request and returns quietly if that fails; otherwise it marks a pending state,
 * posts asynchronously and refreshes at once so the pending state shows. Every refresh goes
 * through a main-looper Handler, so the activity's onRefreshView runs on the main thread whichever
 * thread calls refreshView.
 */
package com.qb77.wallet.ui.activity.bankcard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.bean.BankCardInfo;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.Request;
import com.qb77.wallet.ui.RefreshActivity;

import org.json.JSONObject;

public class Presenter {

    private RefreshActivity mActivity;
    private Data mData;
    private Handler mHandler;

    /**
     * 获取银行卡信息
     */
    public void getBankCardInfo() {
        JSONObject jsonObject = null;
        try {
            Request request = new Request();
            jsonObject = new JSONObject(request.toString());
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            return;
        }
        mData.setLoadingStatus(LoadingStatus.LOADING);
        HttpUtils.postAsyncWithParamJson("/v3/app/paySign/appCheckLogin/getBankCardInfo", jsonObject, new OkhttpCallback() {

            @Override
            public void onResponse(String responseStr) {
                // Any response counts as SUCCESS. The card is stored only when hasBindCard is
                // true; otherwise the stored card is left as it was.
                mData.setLoadingStatus(LoadingStatus.SUCCESS);
                if (!TextUtils.isEmpty(responseStr)) {
                    BankCardInfo bankCardInfo = LibGsonUtil.str2Obj(responseStr, BankCardInfo.class);
                    if (bankCardInfo.getHasBindCard() != null && bankCardInfo.getHasBindCard()) {
                        mData.setBankCardInfo(bankCardInfo);
                    }
                }
                refreshView();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Error code -111 leaves the status untouched, so it stays LOADING as set before
                // the request and the retry view is not shown.
                if (!errorCode.equals("-111")) {
                    mData.setLoadingStatus(LoadingStatus.ERROR);
                }
                refreshView();
            }
        });
        refreshView();
    }

    /**
     * 重新绑卡确认
     */
    public void checkBindCard() {
        JSONObject jsonObject = null;
        try {
            Request request = new Request();
            jsonObject = new JSONObject(request.toString());
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            return;
        }
        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/mine/c3/appCheckLogin/goToBandingBwBankCard.do", jsonObject, new OkhttpCallback() {

            @Override
            public void onResponse(String responseStr) {
                // Success does not navigate from here. It raises a flag that onRefreshView
                // consumes to open the bind screen on the main thread.
                mData.setGoBindCard(true);
                mData.setShowLoading(false);
                refreshView();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // Code "-111" is reported as a toast; every other failure as an error dialog.
                if (errorCode.equals("-111")) {
                    mData.setToastStr(errorMsg);
                } else {
                    mData.setDialogStr(errorMsg);
                }
                mData.setShowLoading(false);
                refreshView();
            }
        });
        refreshView();
    }


    private void refreshView() {
        mHandler.sendEmptyMessage(0);
    }

    public Presenter(RefreshActivity mActivity, Data mData) {
        this.mActivity = mActivity;
        this.mData = mData;
        // Handler bound to the main looper. The message's what value is ignored, so each posted
        // message triggers one onRefreshView.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mActivity.onRefreshView();
            }
        };
    }
}
