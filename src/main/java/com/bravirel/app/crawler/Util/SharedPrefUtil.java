/*
 * Reads and writes ints and longs in the private preferences file "crawler_sdk" through
 * CommonUtil.context, which must be set first. Missing keys read as 0, and writes go through
 * apply, so they reach disk in the background.
 */
package com.bravirel.app.crawler.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil {
    private static final String NAME = "crawler_sdk";

    private static SharedPreferences prefs() {
        return CommonUtil.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
