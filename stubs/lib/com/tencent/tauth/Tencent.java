// Stand-in for the Tencent QQ SDK's Tencent (a sign-in/share service, not served by Maven
// Central): with no QQ client or QQ servers here, login and shares report an error; only a
// session set from outside through setAccessToken/setOpenId is kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    static final int ERROR_NO_CLIENT = -6;
    static final String NO_CLIENT = "QQ is not available";

    private final QQToken mToken = new QQToken();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        // Each call returns a new Tencent with an empty QQToken and ignores appId. The QQ SDK
        // instead keeps and returns one shared instance, so a session set on one instance here is
        // not seen from another.
        return new Tencent();
    }

    /** Nothing was started for a result, so whatever comes back carries no QQ answer. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onError(new UiError(ERROR_NO_CLIENT, NO_CLIENT, NO_CLIENT));
        }
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return mToken;
    }

    public void setAccessToken(String token, String expiresIn) {
        mToken.setAccessToken(token, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_CLIENT, NO_CLIENT, NO_CLIENT));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_CLIENT, NO_CLIENT, NO_CLIENT));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_CLIENT, NO_CLIENT, NO_CLIENT));
    }
}
