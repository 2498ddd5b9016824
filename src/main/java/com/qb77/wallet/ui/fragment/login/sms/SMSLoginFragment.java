package com.qb77.wallet.ui.fragment.login.sms;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.callback.OnViewDelayClickListener;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.VerifyCodeLoginRequest;
import com.qb77.wallet.http.request.VerifyCodeRequest;
import com.qb77.wallet.http.response.TokenResponse;
import com.qb77.wallet.ui.fragment.login.LoginFragment;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.EnvironmentUtil;

import org.json.JSONObject;

/**
 * Mobile and SMS code login; a number with a new password is registered.
 */
public class SMSLoginFragment extends LoginFragment {

	private EditText mInputMobileEditText;
	private EditText mInputCodeEditText;
	private EditText mInputPasswdEditText;
	private TextView mGetCodeBtn;

	private int mCountDown;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mCountDownRunnable = new Runnable() {
		@Override
		public void run() {
			mCountDown--;
			if (mCountDown > 0) {
				mGetCodeBtn.setEnabled(false);
				mGetCodeBtn.setText(getString(R.string.login_dynamic_verify_code_wait_notice, String.valueOf(mCountDown)));
				mHandler.postDelayed(this, 1000);
			} else {
				mGetCodeBtn.setEnabled(true);
				mGetCodeBtn.setText(R.string.login_dynamic_verify_code);
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_login_sms, null);
		mInputMobileEditText = (EditText) rootView.findViewById(R.id.input_sms_mobile);
		mInputCodeEditText = (EditText) rootView.findViewById(R.id.input_sms_code);
		mInputPasswdEditText = (EditText) rootView.findViewById(R.id.input_sms_password);
		mGetCodeBtn = (TextView) rootView.findViewById(R.id.btn_sms_code);
		setPhoneEdittext(mInputMobileEditText);
		mInputMobileEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				setPhone(s.toString());
			}
		});
		mGetCodeBtn.setOnClickListener(this);
		rootView.findViewById(R.id.btn_sms_submit).setOnClickListener(new OnViewDelayClickListener(this));
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_sms_code) {
			sendCode();
		} else if (v.getId() == R.id.btn_sms_submit) {
			requestLoginPermissions();
		}
	}

	private boolean checkMobile(String mobile) {
		if (TextUtils.isEmpty(mobile)) {
			showToast(getString(R.string.login_dynamic_check_format_null));
			return false;
		}
		if (!EnvironmentUtil.isMobile(mobile)) {
			showToast(getString(R.string.login_dynamic_check_format_fail));
			return false;
		}
		return true;
	}

	private void sendCode() {
		String mobile = mInputMobileEditText.getText().toString();
		if (!checkMobile(mobile)) {
			return;
		}
		try {
			HttpUtils.postAsyncWithParamJson(HttpConstants.User.URL_GET_VERIFY_CODE,
					new JSONObject(new VerifyCodeRequest(mobile, null, 1).toString()), new OkhttpCallback() {
						@Override
						public void onResponse(String result) {
							// a screen left before the answer came has no count-down to show
							if (!isAdded()) {
								return;
							}
							showToast(getString(R.string.login_dynamic_send_verify_code_success));
							mCountDown = 60;
							mHandler.removeCallbacks(mCountDownRunnable);
							mHandler.post(mCountDownRunnable);
						}
					});
		} catch (Exception ignored) {
		}
	}

	@Override
	public void login() {
		final String mobile = mInputMobileEditText.getText().toString();
		String code = mInputCodeEditText.getText().toString();
		String password = mInputPasswdEditText.getText().toString();
		if (!checkMobile(mobile)) {
			return;
		}
		if (TextUtils.isEmpty(code)) {
			showToast(getString(R.string.login_dynamic_check_code_format_fail));
			return;
		}
		Global.initDeviceId(getActivity());
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(new VerifyCodeLoginRequest(mobile, code, EnvironmentUtil.getChannelName(getActivity()),
					password, CacheManager.getCache().getBqsKey(), null, null, 0).toString());
		} catch (Exception e) {
			return;
		}
		// 填了密码即注册，否则验证码登录
		String url = TextUtils.isEmpty(password) ? HttpConstants.User.URL_LOGIN_VERIFYCODE : HttpConstants.User.URL_REGISTER;
		showLoadingDialog();
		HttpUtils.postAsyncWithParamJson(url, jsonObject, new OkhttpCallback() {
			@Override
			public void onResponse(String response) {
				dismissLoadingDialog();
				TokenResponse tokenResponse = LibGsonUtil.str2Obj(response, TokenResponse.class);
				CacheManager.getCache().setPhone(mobile);
				Global.setUserToken(tokenResponse.getToken());
				// the login holds even when the screen was left before the answer came
				if (!isAdded()) {
					return;
				}
				showToast(getString(R.string.login_dynamic_login_success));
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				super.onFailure(errorCode, errorMsg);
				dismissLoadingDialog();
			}
		});
	}

	@Override
	public void onRefreshView() {
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacks(mCountDownRunnable);
	}
}
