/*
 * Loads the current user's info and turns each state change into a refresh of FreeFragment on the
 * main thread. getUserInfo updates the shared FreeModel and stores the result through Global. It
 * then posts to mHandler, whose only job is to call onRefreshView.
 */
package com.qb77.wallet.home.free;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.Global;
import com.qb77.wallet.bean.UserInfo;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.GetUserInfoRequest;

import org.json.JSONObject;

public class FreePresenter implements IFree.IFreePresenter {

    private FreeFragment mFragment;
    private FreeModel mData;
    /**
     * Bound to the main looper, so refreshes posted from network callbacks reach the fragment on
     * the UI thread; the message contents are ignored.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mFragment.onRefreshView();
        }
    };

    public FreePresenter(FreeFragment fragment, FreeModel data) {
        mFragment = fragment;
        mData = data;
    }

    public void getUserInfo() {
        // Without a login token no request is sent, but the view still refreshes so that current
        // model state is shown.
        if (TextUtils.isEmpty(Global.getUserToken())) {
            refreshView();
            return;
        }
        GetUserInfoRequest request = new GetUserInfoRequest();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(request.toString());
        } catch (Exception e) {

        }
        // If the request cannot be turned into JSON, the method returns without showing a loading
        // dialog or refreshing.
        if (jsonObject == null) {
            return;
        }
        mData.setShowLoadingDialog(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/borrower/a5/appCheckLogin/getUserInfo.do", jsonObject, new OkhttpCallback() {
            @Override
            public void onResponse(String data) {
                mData.setShowLoadingDialog(false);
                UserInfo response = LibGsonUtil.str2Obj(data, UserInfo.class);
                if (response != null) {
                    // On first load the whole response is stored; otherwise only the invite code
                    // is copied onto the stored user and saved, and the other stored fields stay
                    // as they were.
                    if (Global.getCurrentUserInfo() == null) {
                        Global.initUserInfo(Global.getUserToken(), response);
                    } else {
                        UserInfo userInfo = Global.getCurrentUserInfo();
                        userInfo.setInviteCode(response.getInviteCode());
                        Global.saveUserInfo(Global.getUserToken(), userInfo);
                    }
                }
                // Refreshing after the invite code is saved lets FreeFragment open a banner
                // redirect that was waiting for it.
                refreshView();
            }

            @Override
            public void onFailure(String code, String info) {
                super.onFailure(code, info);
                mData.setShowLoadingDialog(false);
                refreshView();
            }
        });
        // Runs just after the request is queued, so the loading dialog shows while the request is
        // in flight.
        refreshView();
    }

    private void refreshView() {
        mHandler.sendEmptyMessage(0);
    }
}
