/*
 * Password login screen: the user types a mobile number and a password, and submit asks for the
 * phone-state permission before Presenter sends the login. Data holds the state, and Presenter
 * changes it and posts a redraw to the main thread. onRefreshView turns that state into the
 * loading dialog, the clear button and a one-shot toast. Once a token exists, it closes the
 * activity with RESULT_OK.
 */
package com.qb77.wallet.ui.fragment.login.normal;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.callback.OnViewDelayClickListener;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.fragment.login.LoginFragment;

public class NormalLoginFragment extends LoginFragment {

	private ImageView mClearMobileTextBtn;
	private EditText mInputPasswdEditText;
	private EditText mInputMobileEditText;

	private Presenter mPresenter;
	private Data mLoginData;

	@Override
	public void onRefreshView() {
		if (mLoginData.isShowLoading()) {
			showLoadingDialog();
		} else {
			dismissLoadingDialog();
		}

		if (mLoginData.isShowClearMobileBtn()) {
			mClearMobileTextBtn.setVisibility(View.VISIBLE);
		} else {
			mClearMobileTextBtn.setVisibility(View.GONE);
		}

		// The toast is cleared after it is shown, so a later redraw does not repeat it.
		if (!TextUtils.isEmpty(mLoginData.getToastStr())) {
			showToast(mLoginData.getToastStr());
			mLoginData.setToastStr(null);
		}

		if (!TextUtils.isEmpty(mLoginData.getToken())) {
			// The alias is the global token, which Presenter sets before it stores the token in
			// Data.
			JPushInterface.setAlias(getActivity(), 0, Global.getUserToken());
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	public void login() {
		Global.initDeviceId(getActivity());
		((BaseActivity) getActivity()).onMobClick("a_denglu");
		mPresenter.login(mInputMobileEditText.getText().toString(), mInputPasswdEditText.getText().toString());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_submit) {
			requestLoginPermissions();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Data and Presenter are made before the views. The presenter's first redraw is posted to
		// the main looper, so it runs only after this method has assigned mClearMobileTextBtn.
		mLoginData = new Data();
		mPresenter = new Presenter(mLoginData, this);
		View rootView = inflater.inflate(R.layout.fragment_login_normal, null);
		mInputPasswdEditText = (EditText) rootView.findViewById(R.id.input_password);
		mInputMobileEditText = (EditText) rootView.findViewById(R.id.input_mobile);
		// The hosting activity must be a RefreshActivity, because it handles the click on the
		// switch button.
		rootView.findViewById(R.id.btn_go_dynamic_login).setOnClickListener((RefreshActivity) getActivity());
		// Attaching the field copies any phone already stored in LoginFragment into it.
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
				// setPhone keeps LoginFragment's copy up to date, and editMobileText updates Data
				// and the clear button.
				setPhone(s.toString());
				mPresenter.editMobileText(s.toString());
			}
		});

		mClearMobileTextBtn = (ImageView) rootView.findViewById(R.id.btn_clear_mobile);
		mClearMobileTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the field fires afterTextChanged with an empty string, which hides the
				// clear button.
				mInputMobileEditText.setText("");
			}
		});

		rootView.findViewById(R.id.btn_submit).setOnClickListener(new OnViewDelayClickListener(this));

		return rootView;
	}
}
