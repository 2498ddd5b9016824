/*
 * Helpers for view code: one reused toast, an empty check for edit fields, trimming and splitting
 * of text around a separator, and dp to pixel conversion based on the display density. Resources
 * and the toast come from LoanApplication.instance rather than a passed-in context.
 */
package com.qb77.wallet.util;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.qb77.wallet.LoanApplication;

public class UIUtils {

	/**
	 * Kept across calls, so a new message replaces the text of the existing toast instead of
	 * queuing another one.
	 */
	private static Toast toast;

	public static void showToast(CharSequence msg){
		// Null or empty messages are ignored.
		if(!TextUtils.isEmpty(msg)){
			if(toast == null){
				toast = Toast.makeText(LoanApplication.instance, msg, Toast.LENGTH_SHORT);
			}
			toast.setText(msg);
			toast.show();
		}
	}

	public static boolean isEmpty(EditText et){
		if(TextUtils.isEmpty(et.getText())){
			return true;
		}
		return false;
	}

	public static String getString(CharSequence s){
		return s.toString().trim();
	}

	public static String getStringFront(CharSequence s){
		return getStringFront(s, " ");
	}
	public static String getStringBack(CharSequence s){
		return getStringBack(s, " ");
	}

	/**
	 * Returns the trimmed text up to the first separator, or the whole trimmed text if there is
	 * none; e.g. "ab cd" with " " gives "ab". Empty input gives null.
	 */
	public static String getStringFront(CharSequence s, String leiJi){
		if(TextUtils.isEmpty(s))
			return null;
		String sss = s.toString().trim();
		return sss.contains(leiJi) ? sss.substring(0, sss.indexOf(leiJi)) : sss;
	}

	/**
	 * Unlike the front variant, this returns null when the separator is absent; "ab cd" gives
	 * "cd".
	 */
	public static String getStringBack(CharSequence s, String leiJi){
		if(TextUtils.isEmpty(s))
			return null;
		String sss = s.toString().trim();
		return sss.contains(leiJi) ? sss.substring(sss.indexOf(leiJi)+leiJi.length(), sss.length()) : null;
	}

	/**
	 * Returns null when the separator is absent, where getStringFront would return the whole text.
	 */
	public static String getAddressFront(CharSequence s, String leiJi){
		if(TextUtils.isEmpty(s))
			return null;
		return getString(s).contains(leiJi)? getStringFront(s, leiJi) : null ;
	}
	/**
	 * Returns the whole trimmed text when the separator is absent, where getStringBack would
	 * return null.
	 */
	public static String getAddressBack(CharSequence s, String leiJi){
		if(TextUtils.isEmpty(s))
			return null;
		String sss = s.toString().trim();
		return sss.contains(leiJi) ? getStringBack(s, leiJi) : sss;
	}

	/**
	 * Takes a dimension resource id, not a dp value, and returns its size in whole pixels.
	 */
	public static int dp2px(int id){
		return LoanApplication.instance.getResources().getDimensionPixelSize(id);
	}

	public static int dp2px(float dpValue) {
		final float scale = LoanApplication.instance.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel; at density 2.0, 10.3 dp gives
		// 20.6 + 0.5 = 21.1, which becomes 21 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dp(int pxValue) {
		final float scale = LoanApplication.instance.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
