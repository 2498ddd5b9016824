/*
 * Persists a Weibo OAuth token in the private preferences file "share_weibo_token" and rebuilds it
 * from there. writeAccessToken stores only the uid and the token string. readAccessToken puts both
 * into a Bundle and lets Oauth2AccessToken.parseAccessToken build the object, so no other field of
 * the token survives a save and load.
 */
package cn.lorvemex.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * <p>保存微博授权凭证</p>
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "share_weibo_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context or token writes nothing and leaves any stored token as it was.
        if (null == context || null == token) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .apply();
    }

    public static Oauth2AccessToken readAccessToken(Context context) {
        if (null == context) {
            return null;
        }
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        // Keys never written read as empty strings, so a load before any save still gives
        // parseAccessToken a Bundle with both keys.
        bundle.putString(KEY_UID, pref.getString(KEY_UID, ""));
        bundle.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
        return Oauth2AccessToken.parseAccessToken(bundle);
    }
}
