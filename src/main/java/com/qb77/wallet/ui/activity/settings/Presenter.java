/*
 * Sends the logout request and reports its progress to the settings screen through the shared
 * Data. Redraws go through a Handler on the main looper, so onRefreshView runs on the main thread.
 */
package com.qb77.wallet.ui.activity.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qb77.wallet.Global;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;

import org.json.JSONObject;

class Presenter {

    private SettingsActivity mActivity;
    private Handler mHandler;
    private Data mData;

    public Presenter(SettingsActivity activity, Data data) {
        this.mActivity = activity;
        this.mData = data;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mActivity.onRefreshView();
            }
        };
    }

    public void exit() {
        // When the user is not online, nothing is sent and the screen is not refreshed.
        if (!Global.isOnline()) {
            return;
        }
        JSONObject param = null;
        try {
            param = new JSONObject("{}");
        } catch (Exception e) {

        }
        if (param == null) {
            return;
        }
        // The loading dialog is shown by the refresh after the request is queued. Both callbacks
        // clear it, and only a response sets the exit flag, which makes the activity call
        // Global.exit and close.
        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/borrower/a7/loginOut.do", param, new OkhttpCallback() {
            @Override
            public void onResponse(String result) {
                mData.setExitSuccess(true);
                mData.setShowLoading(false);
                refreshView();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mData.setShowLoading(false);
                refreshView();
            }
        });

        refreshView();
        return;
    }

    private void refreshView() {
        mHandler.sendEmptyMessage(0);
    }

}
