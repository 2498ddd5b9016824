/*
 * Loads the signed-in user's profile for the "mine" screen and makes the view redraw.
 * refreshUserInfo checks for a token, posts a request and stores the result in the shared
 * MineModel. Each state change ends with an empty message to a main-looper Handler, which calls
 * the view's onRefreshView, so the view reads the model instead of receiving the data directly.
 */
package com.qb77.wallet.home.mine;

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
import com.qb77.wallet.ui.fragment.RefreshFragment;

import org.json.JSONObject;

public class MinePresenter implements IMine.IMinePresenter{

    private MineModel mineModel;
    private RefreshFragment mineView;
    /**
     * Bound to the main looper, so onRefreshView runs on the UI thread even when a network
     * callback calls refreshView from another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mineView.onRefreshView();
        }
    };
    public MinePresenter(RefreshFragment mineView, MineModel mineModel) {
        this.mineView = mineView;
        this.mineModel = mineModel;
    }


    @Override
    public void refreshUserInfo() {
        // Without a token no request is made; the user info is cleared and the view redraws as
        // signed out.
        if(TextUtils.isEmpty(Global.getUserToken())){
            mineModel.setUserInfo(null);
            refreshView();
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new GetUserInfoRequest().toString());
        }catch (Exception e){}
        // If the request body cannot be parsed as JSON, the method returns without setting the
        // loading flag or redrawing.
        if(jsonObject == null)return;
        mineModel.setShowLoading(true);
        HttpUtils.postAsyncWithParamJson("/v3/app/mine/c6/appCheckLogin/getMyInfo.do", jsonObject,
                new OkhttpCallback() {
            @Override
            public void onResponse(String response) {
                UserInfo userInfo = LibGsonUtil.str2Obj(response, UserInfo.class);
                // Only a non-null parsed user is saved under the current token, but a null result
                // still replaces the model's user info.
                if(userInfo != null)Global.saveUserInfo(Global.getUserToken(), userInfo);
                mineModel.setUserInfo(userInfo);
                mineModel.setShowLoading(false);
                refreshView();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                mineModel.setShowLoading(false);
                refreshView();
            }
        });
        // Redraws right after posting, so the loading state shows before the response arrives.
        refreshView();
    }

    private void refreshView(){
        mHandler.sendEmptyMessage(0);
    }

    public IMine.IMineModel getMineModel() {
        return mineModel;
    }

    public void setModel(MineModel mineModel) {
        this.mineModel = mineModel;
        mHandler.sendEmptyMessage(0);
    }
}
