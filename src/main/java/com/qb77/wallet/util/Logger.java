/*
 * Logs at info level under one tag; String.valueOf turns null into "null".
 */
package com.qb77.wallet.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "wallet";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
