/*
 * Debug logging gated on CommonUtil.DEBUG; print only forwards to log, which writes at debug
 * level.
 */
package com.bravirel.app.crawler.Util;

import android.util.Log;

/**
 * Debug output of the SDK, written only while CommonUtil.DEBUG is on.
 */
public class ConsoleLog {

    public static void log(String tag, String msg) {
        if (CommonUtil.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }
}
