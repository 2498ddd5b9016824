/*
 * Validates the three password fields, posts the change to the server, and stores each outcome in
 * the shared Data before asking the activity to redraw. Every state change is followed by
 * refreshView, which goes through a main-looper Handler, so the activity's onRefreshView runs on
 * the main thread whichever thread asked for it. A non-empty toast string also serves as the
 * validation-failure signal, so the activity must clear it after showing it, or the next submit
 * would stop early.
 */
package com.qb77.wallet.ui.activity.resetpassword;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.ResetPasswdRequest;
import com.qb77.wallet.http.response.TokenResponse;
import com.qb77.wallet.ui.RefreshActivity;

import org.json.JSONObject;

public class Presenter {
    private RefreshActivity mActivity;
    private Handler mHandler;
    private Data mData;

    /**
     * Checks run in order, and only the first failing one sets a message; for example, an empty
     * old password is reported even when the new and repeated passwords also differ.
     */
    public void submit(String old, String newPwd, String repeat) {
        if (TextUtils.isEmpty(old)) {
            mData.setToastStr(mActivity.getString(R.string.reset_passwd_notice_old_passwd_not_null));
        } else if (TextUtils.isEmpty(newPwd)) {
            mData.setToastStr(mActivity.getString(R.string.reset_passwd_notice_new_passwd_not_null));
        } else if (TextUtils.isEmpty(repeat)) {
            mData.setToastStr(mActivity.getString(R.string.reset_passwd_notice_repeat_passwd_not_null));
        } else if (!TextUtils.equals(newPwd, repeat)) {
            mData.setToastStr(mActivity.getString(R.string.reset_passwd_notice_passwd_not_same));
        }

        if (!TextUtils.isEmpty(mData.getToastStr())) {
            refreshView();
            return;
        }

        // If building the JSON body throws, param stays null and submit returns without sending a
        // request or refreshing the view.
        JSONObject param = null;
        try {
            ResetPasswdRequest request = new ResetPasswdRequest(old, newPwd);
            String str = request.toString();
            param = new JSONObject(str);
        } catch (Exception e) {

        }
        if (param == null) {
            return;
        }
        // The loading flag is set before the request is queued, and the refresh at the end of
        // submit shows the dialog; each callback clears the flag again.
        mData.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v4/app/borrower/a3/appCheckLogin/updatePassword.do", param, new OkhttpCallback() {
            @Override
            public void onResponse(String result) {
                mData.setShowLoading(false);
                TokenResponse response = LibGsonUtil.str2Obj(result, TokenResponse.class);
                // On success, the token from the response replaces the stored user token, then the
                // success toast and flag make the activity finish.
                Global.setUserToken(response.getToken());
                mData.setToastStr(mActivity.getString(R.string.reset_passwd_notice_reset_success));
                mData.setUpdateSuccess(true);
                refreshView();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                mData.setShowLoading(false);
                super.onFailure(errorCode, msg);
                refreshView();
            }
        });

        refreshView();
        return;
    }

    private void refreshView() {
        mHandler.sendEmptyMessage(0);
    }

    public Presenter(RefreshActivity activity, Data data) {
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
}
