/*
 * Holds static session state for the whole process. Token, cookie and device id live in shared
 * preferences, so they outlast a restart. The user object is cached in memory and reloaded through
 * UserUtils by token on first use. initUserInfo records a login and exit undoes it, while the
 * current activity is kept up to date by the application's lifecycle callbacks.
 */
package com.qb77.wallet;

import android.app.Activity;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.qb77.wallet.bean.UserInfo;
import com.qb77.wallet.constant.SharedPreferenceConstant;
import com.qb77.wallet.util.SharedPreferencesUtils;
import com.qb77.wallet.util.UserUtils;

import java.util.UUID;

/**
 * The session of the app: build environment, login token, cookie, the user and the current screen.
 */
public class Global {

    public enum BUILD_ENV {
        PUBLISH, PRE_PUBLISH, TEST, DEV
    }

    private static final BUILD_ENV RELEASE_ENV = BUILD_ENV.DEV;

    private static UserInfo sUserInfo;
    private static Activity sCurrentActivity;

    public static BUILD_ENV getReleaseEnv() {
        return RELEASE_ENV;
    }

    /**
     * "" when logged out: the token goes into a header and a form field.
     */
    public static String getUserToken() {
        return SharedPreferencesUtils.getString(SharedPreferenceConstant.KEY_USER_TOKEN);
    }

    /**
     * Null is stored as empty, so isOnline treats a null token as logged out; setCookie does the
     * same for the cookie.
     */
    public static void setUserToken(String token) {
        SharedPreferencesUtils.putValue(SharedPreferenceConstant.KEY_USER_TOKEN, token == null ? "" : token);
    }

    public static boolean isOnline() {
        return !TextUtils.isEmpty(getUserToken());
    }

    public static String getCookie() {
        return SharedPreferencesUtils.getString(SharedPreferenceConstant.KEY_COOKIE);
    }

    public static void setCookie(String cookie) {
        SharedPreferencesUtils.putValue(SharedPreferenceConstant.KEY_COOKIE, cookie == null ? "" : cookie);
    }

    public static UserInfo getCurrentUserInfo() {
        // Returns the user already held if there is one. Otherwise, while a token exists, it loads
        // the cached user for that token. When logged out with no user held, it returns null.
        if (sUserInfo == null && isOnline()) {
            sUserInfo = UserUtils.getCacheUserInfo(getUserToken());
        }
        return sUserInfo;
    }

    public static void initUserInfo(String token, UserInfo userInfo) {
        setUserToken(token);
        saveUserInfo(token, userInfo);
    }

    public static void saveUserInfo(String token, UserInfo userInfo) {
        sUserInfo = userInfo;
        UserUtils.setUserInfo(token, userInfo);
    }

    /**
     * Logs out on this device: the token, the cookie and the user are forgotten.
     */
    public static void exit() {
        // The cache is removed first because it is keyed by the token, which the next steps clear.
        UserUtils.removeCache(getUserToken());
        sUserInfo = null;
        setUserToken("");
        setCookie("");
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }

    static void setCurrentActivity(Activity activity) {
        sCurrentActivity = activity;
    }

    /**
     * Keeps a device id for the requests' "mobileSeq"; an id once made stays.
     */
    public static void initDeviceId(Activity activity) {
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(SharedPreferenceConstant.KEY_DEVICE_ID))) {
            return;
        }
        // ANDROID_ID can be empty, and in that case a random UUID is stored instead.
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferencesUtils.putValue(SharedPreferenceConstant.KEY_DEVICE_ID, TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id);
    }

    public static LocalBroadcastManager getLocalBroadcastManager() {
        // Reads LoanApplication.instance, which is set in its onCreate, so this works only once
        // the application has started.
        return LocalBroadcastManager.getInstance(LoanApplication.instance);
    }
}
