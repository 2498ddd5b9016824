/*
 * Text checks for mobile numbers, emails and card expiry dates, plus a masked card number and the
 * build's channel name.
 */
package com.qb77.wallet.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Calendar;

public class EnvironmentUtil {

    public static boolean isMobile(String mobile) {
        // String.matches needs the whole text to match, so extra characters or spaces fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * An "MM/YY" expiry date that has not passed.
     */
    public static boolean checkCreditCardValidateDate(String date) {
        if (date == null || !date.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // Both sides count months from year zero. Two-digit years map to 2000–2099. Calendar.MONTH
        // is zero-based, so the +1 puts the current month on the same 1–12 scale. Because of >=, a
        // card expiring in the current month still passes.
        int month = Integer.parseInt(date.substring(0, 2));
        int year = 2000 + Integer.parseInt(date.substring(3));
        return year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    /**
     * Shows only the last four digits of a card number, e.g. "**** **** **** 1234".
     */
    public static String formatBankCardNumbers1(String cardNo) {
        // Null, empty, or fewer than four characters: the input comes back as it is.
        if (TextUtils.isEmpty(cardNo) || cardNo.length() < 4) {
            return cardNo;
        }
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    /**
     * The channel in the manifest's meta-data "UMENG_CHANNEL", "" without one.
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            // A manifest without meta-data, or without this key, gives the empty string.
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
