/*
 * Stores and reads single int, boolean, String and long values by key in the app's default shared
 * preferences. Each method looks up the preferences again through the global
 * LoanApplication.instance, so that instance must be set before any call. Each put commits at
 * once, and each get returns a fixed default when the key is absent.
 */
package com.qb77.wallet.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.qb77.wallet.LoanApplication;

public class SharedPreferencesUtils {

	/**
	 * commit() writes on the calling thread and returns when done, so a getter called right after
	 * sees the new value; every putValue overload works the same way.
	 */
	public static void putValue(String key, int value){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt(String key){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance);
		// Returns 0 for a missing key, so a stored 0 and an absent key cannot be told apart.
		return sp.getInt(key, 0);
	}

	public static void putValue(String key, boolean value){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getBoolean(String key){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance);
		return sp.getBoolean(key, false);
	}

	public static void putValue(String key, String value){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getString(String key){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance);
		// A missing key gives an empty string rather than null.
		return sp.getString(key, "");
	}

	public static long getLong(String key){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance);
		// Returns 0L when absent; UpdateUtil treats any value not above 0 as no recorded package
		// size.
		return sp.getLong(key, 0L);
	}

	public static void putValue(String key, long value){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(LoanApplication.instance);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}
}
