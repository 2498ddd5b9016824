/*
 * Connects the app to Sina Weibo for single sign-on and sharing through the Weibo SDK. onLogin
 * starts SSO through SsoHandler. The host activity must forward its onActivityResult here so the
 * SDK can call AuthListener, which saves the token with AccessTokenKeeper and starts
 * GetUserInfoRunnable, whose parsed profile reaches onLoginSucess. share builds a message with web
 * page, text and image parts and sends it with the stored token, saving any new token the SDK
 * hands back. Share results arrive when the host passes an intent to handleIntent, which feeds
 * onResponse, and onResponse maps result codes to the share callbacks.
 */
package cn.lorvemex.share.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lorvemex.share.AccessTokenKeeper;
import cn.lorvemex.share.NetRequestRunnable;
import cn.lorvemex.share.ShareConstant;
import cn.lorvemex.share.model.UserInfo;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.IWeiboShareAPIImpl;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import org.json.JSONObject;

/**
 * 新浪微博
 */

public class WeiboPlugin extends Plugin implements IWeiboHandler.Response {
    /**
     * Created by onLogin and null until then, so onActivityResult ignores results that arrive
     * before any login.
     */
    private SsoHandler mSsoHandler;
    /**
     * Token parsed from the latest authorization, valid or not; AuthListener.onComplete writes it.
     */
    private Oauth2AccessToken mAccessToken;
    private String mAppId;
    /**
     * Used by the AuthInfo built for both login and share, so both requests carry the same
     * redirect address and scopes.
     */
    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * 新浪初始化
     */
    public WeiboPlugin(Context context, String key) {
        setContext(context.getApplicationContext());
        mAppId = key;
        // The share API is registered once here, before share or handleIntent use it.
        mWeiboShareAPI = new IWeiboShareAPIImpl(context, mAppId, false);
        mWeiboShareAPI.registerApp();
    }

    /**
     * 用sso登录
     *
     * @param activity 上下文
     */
    public void onLogin(Activity activity) {
        // AuthInfo takes the application context, while SsoHandler needs the activity to start
        // authorization and receive its result.
        AuthInfo authInfo = new AuthInfo(getContext(), mAppId, REDIRECT_URL, SCOPE);
        mSsoHandler = new SsoHandler(activity, authInfo);
        // Each call creates a new handler and listener, and only the latest handler receives
        // forwarded activity results.
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * text    文字
     * img     图片
     * title   标题
     * content 内容
     * bitmap  网页缩略图
     * webpageUrl  跳转地址
     */
    public void share(Activity activity, String text, Bitmap img, String title, String content, Bitmap bitmap, String webpageUrl) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // Web page, text and image parts are all set on every share; null bitmaps or text are
        // handed to the SDK setters as they are.
        weiboMessage.mediaObject = getWebpageObj(title, content, bitmap, webpageUrl);
        weiboMessage.textObject = getTextObj(text);
        weiboMessage.imageObject = getImageObj(img);
        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        AuthInfo authInfo = new AuthInfo(activity, mAppId, REDIRECT_URL, SCOPE);
        // When readAccessToken returns null, the token stays the empty string that is sent with
        // the request.
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(activity.getApplicationContext());
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        // Exceptions and cancellation from this listener are ignored and produce no share
        // callback.
        mWeiboShareAPI.sendRequest(activity, request, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {

            }

            @Override
            public void onComplete(Bundle bundle) {
                // A token delivered during sharing is parsed and saved with the application
                // context, so a later share reads it at the step above.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(getContext(), newToken);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Must be called from the host activity's onActivityResult; before onLogin it does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 获取分享的文本模板。
     *
     * @return 分享的文本模板
     */
    private TextObject getTextObj(String shareText) {
        // The text is stored as given, null included.
        TextObject textObject = new TextObject();
        textObject.text = shareText;
        return textObject;
    }

    /**
     * 获取分享的图片模板。
     *
     * @return 分享的图片模板
     */
    private ImageObject getImageObj(Bitmap shareBitmap) {
        ImageObject imageObject = new ImageObject();
        // 设置图片
        imageObject.setImageObject(shareBitmap);
        return imageObject;
    }

    /**
     * 获取分享的网页模板。
     *
     * @return 分享的网页
     */
    private WebpageObject getWebpageObj(String title, String content, Bitmap shareBitmap, String url) {
        WebpageObject mediaObject = new WebpageObject();
        // A new GUID on every call gives each web page object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        mediaObject.description = content;

        // 设置网页缩略图
        mediaObject.setThumbImage(shareBitmap);
        mediaObject.actionUrl = url;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    /**
     * 检查分享的返回情况
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // A null response is ignored; codes 0, 1 and 2 map to success, cancel and error, and any
        // other code produces no callback.
        if (baseResp != null) {
            switch (baseResp.errCode) {
                case 0:
                    // 成功
                    onShareSuccess();
                    break;
                case 1:
                    // 取消
                    onShareCancel();
                    break;
                case 2:
                    // 失败
                    onShareError(baseResp.errCode, baseResp.errMsg);
                    break;
            }
        }
    }


    //analyze the intent.releaseCallBack what it is.
    public void handleIntent(Intent intent) {
        // The plugin itself is the handler, so a share result carried by the intent reaches
        // onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }


    /**
     * 微博认证授权回调类。SSO 授权时，需要在 {@link #onActivityResult} 中调用
     * {@link SsoHandler#authorizeCallBack} 后，该回调才会被执行。
     * 授权成功后保存 Token 并获取用户信息。
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid session saves the token and fetches user info on a new thread; otherwise the
            // login fails with AUTH_DENIED and an empty message.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(getContext(), mAccessToken);
                // Token and uid come from the same parsed token, so the profile request is for the
                // account just authorized.
                new Thread(new GetUserInfoRunnable(mAccessToken.getToken(), mAccessToken.getUid())).start();

            } else {
                String code = values.getString("code");
                onLoginError(ShareConstant.Error.AUTH_DENIED.getValue(), "");

            }
        }

        @Override
        public void onCancel() {
            // Cancel reports a null message, while the exception path below passes the exception's
            // message.
            onLoginError(ShareConstant.Error.CANCEL.getValue(), null);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            onLoginError(ShareConstant.Error.EXCEPTION.getValue(), e.getMessage());
        }
    }

    /**
     * Fetches the Weibo profile for the token and uid and converts it to a UserInfo.
     */
    public class GetUserInfoRunnable extends NetRequestRunnable {


        public GetUserInfoRunnable(String accessToken, String uid) {
            setUrlPath(String.format("https://api.weibo.com/2/users/show.json?access_token=%1$s&uid=%2$s"
                    , accessToken, uid));
        }

        @Override
        protected void onSuccess(String jasonString) {
            try {
                JSONObject jsonObject = new JSONObject(jasonString);
                String name = jsonObject.optString("name");
                String sexStr = jsonObject.optString("gender");
                int sex = UserInfo.Sex.FEMAIL.getValue();
                // Only "m" maps to MAN; "f", any other value, and a missing field (optString gives
                // "") map to FEMAIL.
                if (!TextUtils.isEmpty(sexStr) && sexStr.equals("m")) {
                    sex = UserInfo.Sex.MAN.getValue();
                }

                String avatarUrl = jsonObject.optString("avatar_large");

                String location = jsonObject.optString("location");
                // The location is split on single spaces: "Guangdong Shenzhen" gives province
                // Guangdong and city Shenzhen, while "Beijing" or an empty string gives one
                // element and leaves both empty, as do three or more parts.
                String[] locs = location.split(" ");
                String province = "";
                String city = "";
                if (locs.length == 2) {
                    province = locs[0];
                    city = locs[1];
                }
                UserInfo user = new UserInfo(name, sex, province, city, avatarUrl);
                //成功获取
                WeiboPlugin.this.onLoginSucess(user);
            } catch (Exception e) {
                // A JSON parse failure reports EXCEPTION with the exception's message, and
                // onLoginSucess is not reached.
                WeiboPlugin.this.onLoginError(ShareConstant.Error.EXCEPTION.getValue(), e.getMessage());
            }
        }

        @Override
        protected void onError(int code, String errorMsg) {
            // Request failures pass their code and message unchanged to the login error callback.
            WeiboPlugin.this.onLoginError(code, errorMsg);
        }
    }
}
