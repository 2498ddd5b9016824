/*
 * Holds the state of the password login screen: the presenter writes it and NormalLoginFragment
 * reads it in onRefreshView. A non-empty token makes the screen finish. A non-empty toast is shown
 * once, and then the fragment clears it.
 */
package com.qb77.wallet.ui.fragment.login.normal;

public class Data {

	private boolean isShowClearMobileBtn = false;

	private boolean isShowLoading = false;

	private String mMobile;

	private String mToken;

	private String mToastStr;

	public boolean isShowLoading() {
		return isShowLoading;
	}

	public void setShowLoading(boolean showLoading) {
		isShowLoading = showLoading;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		mToken = token;
	}

	public String getToastStr() {
		return mToastStr;
	}

	public void setToastStr(String toastStr) {
		mToastStr = toastStr;
	}

	public boolean isShowClearMobileBtn() {
		return isShowClearMobileBtn;
	}

	public void setShowClearMobileBtn(boolean showClearMobileBtn) {
		isShowClearMobileBtn = showClearMobileBtn;
	}

	public String getMobile() {
		return mMobile;
	}

	public void setMobile(String mobile) {
		mMobile = mobile;
	}
}
