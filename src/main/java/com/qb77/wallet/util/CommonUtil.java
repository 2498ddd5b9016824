/*
 * Formats timestamps for display and checks whether the Alipay app is installed.
 */
package com.qb77.wallet.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * A millisecond timestamp as "yyyy-MM-dd HH:mm:ss"; other text is returned as it is.
     */
    public static String getFormatTimeStr(String time) {
        try {
            // Uses the device's default time zone; Locale.CHINA only sets the format symbols. A
            // null or non-numeric input fails parsing and is returned unchanged.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    public static boolean checkAliPayInstalled(Context context) {
        try {
            // A missing package throws NameNotFoundException, which gives false.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
