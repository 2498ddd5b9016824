/*
 * Reads and writes strings in the app's default preferences through LoanApplication.instance, so
 * it works only once that instance is set.
 */
package cn.waterelephant.lib.utils;

import android.preference.PreferenceManager;

import com.qb77.wallet.LoanApplication;

public class LibSharedPreferencesUtil {

    public static String getString(String key) {
        // A missing key reads as an empty string, not null.
        return PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance).getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background; getString sees the new value at once.
        PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance).edit().putString(key, value).apply();
    }

    public static void removeKey(String key) {
        PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance).edit().remove(key).apply();
    }
}
