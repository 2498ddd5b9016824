/*
 * Checks network connectivity through the application instance and validates phone numbers.
 */
package com.qb77.wallet.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qb77.wallet.LoanApplication;

public class CommonUtils {

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) LoanApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        // Same rule as EnvironmentUtil.isMobile, which also returns false for null.
        return EnvironmentUtil.isMobile(phone);
    }
}
