/*
 * Checks the mobile number, sends the password login request and records the result in Data. It
 * then asks the fragment to redraw through a Handler on the main looper. A failed check only sets
 * a toast. Once a request is sent, the loading dialog stays up until the callback clears it. It
 * also tracks the mobile text, so the clear button shows only while the field is non-empty.
 */
package com.qb77.wallet.ui.fragment.login.normal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.PasswdLoginRequest;
import com.qb77.wallet.http.response.TokenResponse;
import com.qb77.wallet.ui.fragment.RefreshFragment;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.EnvironmentUtil;

import org.json.JSONObject;

class Presenter {

	private Data mData;

	private RefreshFragment mRootView;

	private Handler mHandler;

	public void login(String mobile, String password) {
		if (TextUtils.isEmpty(mobile)) {
			mData.setToastStr(mRootView.getString(R.string.login_dynamic_check_format_null));
			refreshView();
			return;
		}

		// The empty case was caught above, so this only rejects non-empty numbers that fail the
		// format check.
		if (!EnvironmentUtil.isMobile(mobile)) {
			mData.setToastStr(mRootView.getString(R.string.login_dynamic_check_format_fail));
			refreshView();
			return;
		}

		JSONObject jsonObject = null;
		try {
			String request = new PasswdLoginRequest(mobile, password).toString();
			jsonObject = new JSONObject(request);
		} catch (Exception ignored) { }
		// If the request body does not parse as JSON, the call ends with no toast and no change to
		// loading.
		if (jsonObject == null) return;
		mData.setShowLoading(true);
		HttpUtils.postAsyncWithParamJson("/v4/app/borrower/a1/login.do", jsonObject, new OkhttpCallback() {
			@Override
			public void onResponse(String response) {
				CacheManager.getCache().setPhone(mobile);

				TokenResponse tokenResponse = LibGsonUtil.str2Obj(response, TokenResponse.class);
				Global.setUserToken(tokenResponse.getToken());
				mData.setToken(tokenResponse.getToken());
				// the login holds even when the screen was left before the answer came
				if (!mRootView.isAdded()) {
					return;
				}
				// getString needs an attached fragment, which is why the isAdded check comes
				// first. A detached fragment keeps its loading flag set and gets no redraw.
				mData.setToastStr(mRootView.getString(R.string.login_dynamic_login_success));
				mData.setShowLoading(false);
				refreshView();
			}

			@Override
			public void onFailure(String errCode, String errMsg) {
				// The base OkhttpCallback handling runs first, and then the loading dialog is
				// hidden.
				super.onFailure(errCode, errMsg);
				mData.setShowLoading(false);
				refreshView();
			}
		});
		// This first redraw shows the loading dialog while the request is in flight.
		refreshView();
	}

	public void editMobileText(String mobile) {
		String currentMobile = mData.getMobile();
		// If either value is null, the new value is stored directly. Otherwise it is stored only
		// when it changed, so in every case Data ends up holding mobile.
		if (mobile == null || currentMobile == null) {
			mData.setMobile(mobile);
		} else {
			if (!currentMobile.equals(mobile)) {
				mData.setMobile(mobile);
			}
		}

		// The clear button shows only when the stored mobile has at least one character.
		if (!TextUtils.isEmpty(mData.getMobile()) && mData.getMobile().length() > 0) {
			mData.setShowClearMobileBtn(true);
		} else {
			mData.setShowClearMobileBtn(false);
		}
		refreshView();
	}

	private void refreshView() {
		mHandler.sendEmptyMessage(0);
	}

	public Presenter(Data data, RefreshFragment rootView) {
		setRootView(rootView);
		setData(data);

		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mRootView.onRefreshView();
			}
		};

		// Construction posts one redraw, so the screen shows the initial Data once the main thread
		// is free.
		refreshView();
	}

	public void setData(Data data) {
		mData = data;
	}

	public void setRootView(RefreshFragment rootView) {
		mRootView = rootView;
	}
}
