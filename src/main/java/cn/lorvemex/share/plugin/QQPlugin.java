/*
 * Wraps the Tencent QQ SDK for login, profile fetch and sharing to QQ chat or Qzone, and reports
 * the outcomes through Plugin's listener hooks. Login runs in two stages. First the SDK login
 * callback stores the token and openid; then getUserInfo fetches the profile and builds the model
 * UserInfo passed to onLoginSucess. Share calls build a parameter Bundle and post the SDK call to
 * the main thread. The hosting activity must forward its onActivityResult here so results reach
 * the right callback. All callbacks share BaseUIListener, which turns null or empty responses into
 * errors.
 */
package cn.lorvemex.share.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lorvemex.share.R;
import cn.lorvemex.share.ShareConstant;
import cn.lorvemex.share.ThreadManager;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 类名：QQPlugin
 * 类描述：QQ插件
 */
public class QQPlugin extends Plugin {
    private Tencent mTencent;
    /**
     * The type here is the inner OnLoginListener class below, not the listener interface. It only
     * receives SDK callbacks and reports through Plugin's own login listener.
     */
    private OnLoginListener mLoginListener;
    /**
     * Passed as cflag with each QQ chat share. It starts at 0, and the constructor clears the bit
     * with value 2, so it stays 0.
     */
    private int mExtarFlag = 0;
    private UserInfo mInfo = null;
    private OnGetUserInfoListener mGetUserInfoListener;
    /**
     * Inner share callback shared by QQ chat and Qzone shares; it is separate from the
     * OnShareListener stored in Plugin.
     */
    private OnShareMsgListener mShareListener;

    public QQPlugin(Context context,String appId){
        setContext(context.getApplicationContext());
        mTencent = Tencent.createInstance(appId, context.getApplicationContext());
        if(mTencent == null){
            setInit(false);
        }else{
            setInit(true);
        }

        // Extra flag designate the qq client you using
        mExtarFlag = mExtarFlag	&~ 2;
        mLoginListener = new OnLoginListener();
        mGetUserInfoListener = new OnGetUserInfoListener();
        mShareListener = new OnShareMsgListener();
    }

    /**
     * 分享信息至QQ好友
     * @param activity 当前界面，QQ回调过程中调用onActivityResult方法
     * @param title 主标题
     * @param targetUrl 图文消息跳转地址
     * @param summary 概要信息
     * @param imageUrl 网络图片地址
     * @param appName 应用名称
     */
    public void shareToMsg(Activity activity,String title,String targetUrl,String summary,String imageUrl,String appName){
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", appName);
        // req_type 1 and the flag are fixed for every chat share; only the strings vary, and null
        // strings go into the Bundle as they are.
        params.putInt("req_type", 1);
        params.putInt("cflag", mExtarFlag);
        doShareToQQMsg(activity,params);
    }

    /**
     * 分享至空间
     * @param activity 当前界面，QQ回调过程中调用onActivityResult方法
     * @param title 图文消息标题
     * @param summary 图文消息
     * @param targetUrl 图文消息跳转地址
     * @param imageUrls 图文消息中图片网址地址
     */
    public void shareToQzone(Activity activity,String title,String summary,String targetUrl, ArrayList<String> imageUrls){
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // The image list is added only when it is non-empty, so a Qzone share without images
        // leaves the imageUrl key out entirely.
        if ( null != imageUrls && imageUrls.size() > 0){
            params.putStringArrayList("imageUrl", imageUrls);
        }
        doShareToQzone(activity,params);
    }

    public void onLogin(Activity context) {
        // Login starts only when the SDK instance was created and no session is valid. Otherwise,
        // including when a session is already valid, the listener gets INIT_ERROR with the
        // init-failure text.
        if (isInit() && !mTencent.isSessionValid()){
            mTencent.login(context, "all", mLoginListener);
        }else{
            onLoginError(ShareConstant.Error.INIT_ERROR.getValue(),getContext().getString(R.string.share_plugin_init_fail));
        }
    }

    public void onActivityResult(int requestCode,int resultCode,Intent intent){
        // 11101/10102：登录；10103：QQ分享；10104：空间分享
        if (requestCode == 11101 || requestCode == 10102) {
            // Login results go to the inner login listener, which goes on to getUserInfo on
            // success. Both share request codes use the same share listener.
            Tencent.onActivityResultData(requestCode, resultCode, intent, mLoginListener);
        } else if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, mShareListener);
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, mShareListener);
        }
    }

    private boolean isReady() {
        if (mTencent == null){
            return false;
        }
        // Needs a valid session and a known openid, both of which the login callback sets before
        // it calls getUserInfo.
        return mTencent.isSessionValid() && mTencent.getQQToken().getOpenId() != null;
    }

    private void doShareToQzone(final Activity activity, final Bundle params) {
        // Posting to the main handler lets a share be called from any thread; mTencent is checked
        // again when the Runnable runs.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQzone(activity, params, mShareListener);
                }
            }
        });
    }


    private void doShareToQQMsg(final Activity activity, final Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(activity, params, mShareListener);
                }
            }
        });
    }

    public void getUserInfo() {
        // Without a ready session, the login listener gets NOT_LOGIN_ERROR with a null message
        // instead of a profile.
        if (isReady()) {
            mInfo = new UserInfo(getContext(), mTencent.getQQToken());
            mInfo.getUserInfo(mGetUserInfoListener);
        }else{
            onLoginError(ShareConstant.Error.NOT_LOGIN_ERROR.getValue(),null);
        }
    }

    /**
     * Template for the SDK callbacks. onComplete checks the response and calls doComplete, while
     * subclasses supply the cancel and error handling plus the string id for the empty-response
     * message.
     */
    private abstract class BaseUIListener implements IUiListener {

        public BaseUIListener() {
            super();
        }

        @Override
        public final void onComplete(Object response) {
            // A null response and an empty JSON object are both reported through onError with
            // SERVER_ERROR and the subclass's failure text, so doComplete only sees a non-empty
            // object.
            if (null == response) {
                onError(new UiError(ShareConstant.Error.SERVER_ERROR.getValue(),null, getContext().getString(getErrorResId())));
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                onError(new UiError(ShareConstant.Error.SERVER_ERROR.getValue(),null, getContext().getString(getErrorResId())));
                return ;
            }
            doComplete((JSONObject)response);
        }

        public abstract void doComplete(JSONObject values);

        public abstract void onCancel();

        public abstract int getErrorResId();

        public abstract void onError(UiError e);

    }

    /**
     * 自定义登录回调事件
     */
    private class OnLoginListener extends BaseUIListener {
        @Override
        public void doComplete(JSONObject response) {
            try {
                String token = response.optString("access_token");
                String expires = response.optString("expires_in");
                String openId = response.optString("openid");
                // All three values must be non-empty. optString returns an empty string for a
                // missing key, which then leads to GET_TOKEN_ERROR.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    // The token and openid are stored before getUserInfo because its isReady check
                    // needs a valid session and a non-null openid.
                    mTencent.setAccessToken(token, expires);
                    mTencent.setOpenId(openId);
                    getUserInfo();
                }
                else {
                    onLoginError(ShareConstant.Error.GET_TOKEN_ERROR.getValue(),null);
                }
            } catch(Exception e) {
                onLoginError(ShareConstant.Error.EXCEPTION.getValue(),e.getMessage());
            }
        }

        @Override
        public void onCancel() {
            onLoginError(ShareConstant.Error.CANCEL.getValue(), null);
        }

        @Override
        public int getErrorResId() {
            return R.string.share_login_fail;
        }

        @Override
        public void onError(UiError e) {
            onLoginError(e.errorCode,e.errorDetail);
        }
    }

    /**
     * 获取用户信息回调
     */
    private class OnGetUserInfoListener extends BaseUIListener {
        @Override
        public void doComplete(JSONObject response) {
            if (null == response) {
                return;
            }
            String nickName = response.optString("nickname");
            // Gender becomes 1 only when it equals the localized man string and 0 otherwise,
            // matching UserInfo.Sex. A missing gender gives an empty string, and so 0.
            int sex = response.optString("gender").equals(getContext().getString(R.string.share_gender_man)) ? 1 : 0; // 性别
            String province = response.optString("province"); // 省份
            String city = response.optString("city"); // 城市
            String headImage = response.optString("figureurl_qq_2"); // 用户头像地址

            cn.lorvemex.share.model.UserInfo userInfo = new cn.lorvemex.share.model.UserInfo(nickName,sex,province,city,headImage);
            // The profile reaches the login listener only here, so an SDK login that is never
            // followed by a successful profile fetch never calls loginSuccess.
            onLoginSucess(userInfo);
        }

        @Override
        public void onCancel() {
            onLoginError(ShareConstant.Error.CANCEL.getValue(), null);
        }

        @Override
        public int getErrorResId() {
            return R.string.share_get_user_info_fail;
        }

        @Override
        public void onError(UiError e) {
            onLoginError(e.errorCode,e.errorDetail);
        }
    }

    private class OnShareMsgListener extends BaseUIListener{

        @Override
        public void doComplete(JSONObject values) {
            onShareSuccess();
        }

        @Override
        public void onCancel() {
            onShareCancel();
        }

        @Override
        public int getErrorResId() {
            return R.string.share_share_fail;
        }

        @Override
        public void onError(UiError e) {
            // SDK errors keep their own code and detail. The empty-response case also arrives
            // here, with SERVER_ERROR and the share-failure text.
            onShareError(e.errorCode,e.errorDetail);
        }

    }
}
