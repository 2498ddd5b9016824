/*
 * Caches a user's info as JSON in shared preferences under the given key with a fixed suffix, and
 * reads it back as a UserInfo. setUserInfo serializes the object and ignores null;
 * getCacheUserInfo returns null when nothing is stored.
 */
package com.qb77.wallet.util;

import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;
import cn.waterelephant.lib.utils.LibSharedPreferencesUtil;

import com.qb77.wallet.bean.UserInfo;

public class UserUtils {

    /**
     * Uses the same suffixed key as the save and read methods, so callers must pass the same key
     * to all of them.
     */
    public static void removeCache(String key) {
        LibSharedPreferencesUtil.removeKey(key+"userInfo");
    }

    public static UserInfo getCacheUserInfo(String key) {
        String info = LibSharedPreferencesUtil.getString(key+"userInfo");
        if(TextUtils.isEmpty(info)) {
            return null;
        }
        UserInfo userInfo = LibGsonUtil.str2Obj(info, UserInfo.class);

        return userInfo;
    }

    public static void saveUserInfo(String key, String info) {
        LibSharedPreferencesUtil.putString(key+"userInfo", info);
    }

    public static void setUserInfo(String mobile, UserInfo userInfo) {
        if(userInfo == null) {
            return;
        }
        saveUserInfo(mobile, LibGsonUtil.obj2Str(userInfo));
    }
}
