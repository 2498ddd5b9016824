/*
 * Connects the app to WeChat for login and webpage sharing through the WeChat open SDK. onLogin
 * sends an authorization request carrying a random state. The reply reaches onResp once
 * handleIntent is given an intent with this plugin as its handler. A matching state starts
 * AccessTokenRunnable, which on success starts UserInfoRunnable, which builds a UserInfo and
 * reports it through onLoginSucess. share sends a webpage message and records its transaction id,
 * and onResp uses that id to send replies to the share listener instead of the login callbacks, so
 * a request must be sent before its reply can be matched.
 */
package cn.lorvemex.share.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.lorvemex.share.NetRequestRunnable;
import cn.lorvemex.share.R;
import cn.lorvemex.share.ShareConstant;
import cn.lorvemex.share.Util;
import cn.lorvemex.share.model.UserInfo;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 微信
 */
public class WeChatPlugin extends Plugin implements IWXAPIEventHandler {
    /**
     * Target of a share: CHAT selects a chat session and TIME_LINE the timeline.
     */
    public enum Scene {
        CHAT,
        TIME_LINE
    }

    /**
     * Created and registered with the app id in the constructor; every request and incoming intent
     * goes through it.
     */
    private IWXAPI mWeApi;
    private final SecureRandom mRandom = new SecureRandom();
    /**
     * Random state of the latest login request; it is null until onLogin runs, and onResp compares
     * the returned state with it before exchanging the code.
     */
    private String mNonceState;
    /**
     * Used together with mAppId only to build the code-for-token exchange in AccessTokenRunnable.
     */
    private String mAppSecret;
    private String mAppId;
    /**
     * Transaction id of the most recent share; each share call replaces it, so only a reply to the
     * latest share is routed to the share listener, and other replies take the login branches.
     */
    private String mShareTransaction;

    /***
     * 通过appId,获得
     * IWXAPI：WX提供的API接口
     * @param appId 微信平台的appId
     */
    public WeChatPlugin(Context context, String appId, String appSecret) {
        // Storing the application context keeps no reference to the calling activity; getContext()
        // is used later for localized error strings.
        setContext(context.getApplicationContext());
        mWeApi = WXAPIFactory.createWXAPI(getContext(), appId, false);
        // Registration with the app id happens once here, before any sendReq.
        mWeApi.registerApp(appId);
        mAppId = appId;
        mAppSecret = appSecret;
    }


    /**
     * 不处理请求
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 检查授权及分享的返回情况
     */
    @Override
    public void onResp(BaseResp baseResp) {
        //检查
        switch (baseResp.errCode) {
            // In each handled case, a reply whose non-empty transaction equals mShareTransaction
            // goes to the share listener, and any other reply is treated as a login reply.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //拒绝
                if (!TextUtils.isEmpty(baseResp.transaction) && baseResp.transaction.equals(mShareTransaction)) {
                    //分享的拒绝
                    getShareListener().onShareAuthDenied();
                } else {
                    onLoginError(ShareConstant.Error.AUTH_DENIED.getValue(), getContext().getString(R.string.share_share_auth_fail));
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (!TextUtils.isEmpty(baseResp.transaction) && baseResp.transaction.equals(mShareTransaction)) {
                    //分享取消
                    getShareListener().onShareCancel();
                } else {
                    // A cancelled login reports a null message, while denied and unsupported
                    // logins pass a localized string.
                    onLoginError(ShareConstant.Error.CANCEL.getValue(), null);
                }
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (!TextUtils.isEmpty(baseResp.transaction) && baseResp.transaction.equals(mShareTransaction)) {
                    //分享不支持
                    getShareListener().onShareUnSupport();
                } else {
                    onLoginError(ShareConstant.Error.UN_SUPPORT.getValue(), getContext().getString(R.string.share_share_unsupport));
                }

                break;
            case BaseResp.ErrCode.ERR_OK:
                if (!TextUtils.isEmpty(baseResp.transaction) && baseResp.transaction.equals(mShareTransaction)) {
                    //分享成功
                    getShareListener().onShareSuccess();
                } else if (baseResp instanceof SendAuth.Resp) {
                    // Only ERR_OK replies that are login replies are handled here; other request
                    // types that do not match the current share are ignored.
                    SendAuth.Resp res = (SendAuth.Resp) baseResp;
                    // If no login was started, mNonceState is still null and the reply is ignored; a
                    // mismatched state is ignored with no callback.
                    if (mNonceState != null && mNonceState.equals(res.state)) {
                        //成功获取
                        new Thread(new AccessTokenRunnable(res.code, mAppId, mAppSecret)).start();
                    }
                }
                break;
        }
    }

    //获取用户信息，以及code
    public void onLogin() {

        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        // Scope of this authorization; the code it yields is later exchanged for the token that
        // the userinfo request needs.
        req.scope = "snsapi_userinfo";
        // 130 random bits written in base 32 give a string of at most 26 characters (130 / 5 =
        // 26); a fresh value on every call means a reply to an earlier login no longer matches.
        mNonceState = new BigInteger(130, mRandom).toString(32);
        req.state = mNonceState;
        mWeApi.sendReq(req);

    }

    //analyze the intent.releaseCallBack what it is.
    public void handleIntent(Intent intent, IWXAPIEventHandler objectCallBack) {
        // Exceptions raised by the SDK while parsing the intent are caught here and do not reach
        // the caller.
        try {
            mWeApi.handleIntent(intent, objectCallBack);
        } catch (Exception e) {

        }
    }

    /**
     * 分享网页
     */
    public void share(String actionUrl, String title, String desc, Bitmap bitmap, Scene scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = actionUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = Util.bmpToByteArray(bitmap, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Example: with type "webpage" and a clock reading of 12345 ms the id is "webpage12345";
        // it is stored before sending so onResp can recognize the reply.
        mShareTransaction = buildTransaction("webpage");
        req.transaction = mShareTransaction;
        req.message = msg;
        // compareTo returning 0 means the same enum constant; a null scene throws
        // NullPointerException here before any request is sent.
        if (scene.compareTo(Scene.CHAT) == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (scene.compareTo(Scene.TIME_LINE) == 0) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        mWeApi.sendReq(req);

    }

    /**
     * Appends the current time in milliseconds to the type, or uses the time alone when type is
     * null.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * First network step of login: exchanges the authorization code for an access token and open
     * id, and runs on its own thread started from onResp.
     */
    public class AccessTokenRunnable extends NetRequestRunnable {


        public AccessTokenRunnable(String code, String appId, String appSecret) {
            setUrlPath(String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code"
                    , appId, appSecret, code));
        }

        @Override
        protected void onSuccess(String jasonString) {
            try {
                // optString returns an empty string for missing keys, so a body without both
                // access_token and openid reports GET_TOKEN_ERROR with an empty message; malformed
                // JSON reports the same through the catch.
                JSONObject jsonObject = new JSONObject(jasonString);
                String accessToken = jsonObject.optString("access_token");
                String openId = jsonObject.optString("openid");
                //通过accessToken,openId获取微信用户信息
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                    WeChatPlugin.this.onLoginError(ShareConstant.Error.GET_TOKEN_ERROR.getValue(), "");
                } else {
                    // Second step of the chain, started on another new thread with the token and
                    // open id.
                    new Thread(new UserInfoRunnable(accessToken, openId)).start();
                }

            } catch (Exception e) {
                WeChatPlugin.this.onLoginError(ShareConstant.Error.GET_TOKEN_ERROR.getValue(), "");
            }
        }

        @Override
        protected void onError(int code, String errorMsg) {
            // Request failures pass the runnable's code and message unchanged to the login error
            // callback.
            WeChatPlugin.this.onLoginError(code, errorMsg);
        }
    }

    /**
     * Final step of login: fetches the profile for the token and open id and turns it into a
     * UserInfo.
     */
    public class UserInfoRunnable extends NetRequestRunnable {


        public UserInfoRunnable(String accessToken, String openId) {
            setUrlPath(String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%1$s&openid=%2$s"
                    , accessToken, openId));
        }

        @Override
        protected void onSuccess(String jasonString) {
            try {

                JSONObject jsonObject = new JSONObject(jasonString);
                String nickname = jsonObject.optString("nickname");
                // optInt returns 0 when sex is missing or not a number, so that case maps to MAN
                // just like a literal 0; any other value maps to FEMAIL.
                int sex = jsonObject.optInt("sex") == 0 ? UserInfo.Sex.MAN.getValue() : UserInfo.Sex.FEMAIL.getValue();
                String province = jsonObject.optString("province");
                String city = jsonObject.optString("city");
                String country = jsonObject.optString("country");
                String avatarUrl = jsonObject.optString("headimgurl");
                UserInfo user = new UserInfo(nickname, sex, province, city, avatarUrl);
                //成功获取
                WeChatPlugin.this.onLoginSucess(user);
            } catch (Exception e) {
                // Any parse failure reports EXCEPTION with the exception's message, and
                // onLoginSucess is not called.
                WeChatPlugin.this.onLoginError(ShareConstant.Error.EXCEPTION.getValue(), e.getMessage());
            }
        }

        @Override
        protected void onError(int code, String errorMsg) {
            WeChatPlugin.this.onLoginError(code, errorMsg);
        }
    }
}
