/*
 * Base class for login screens. It keeps a phone number in step with an attached input field, and
 * it requires the phone-state permission before login. requestLoginPermissions calls login at once
 * when requestPermissions reports success; otherwise login runs from permissionResultSuccess for
 * request code 1.
 */
package com.qb77.wallet.ui.fragment.login;

import android.text.TextUtils;
import android.widget.EditText;

import com.qb77.wallet.ui.fragment.RefreshFragment;

public abstract class LoginFragment extends RefreshFragment {

	private EditText mPhoneEdittext;

	private String mPhone;

	public EditText getPhoneEdittext() {
		return mPhoneEdittext;
	}

	public void setPhoneEdittext(EditText phoneEdittext) {
		mPhoneEdittext = phoneEdittext;
		// A phone stored before the field was attached is copied into the field, and the cursor
		// moves to the end.
		if (!TextUtils.isEmpty(mPhone)) {
			if (!mPhoneEdittext.getText().toString().equals(mPhone)) {
				mPhoneEdittext.setText(mPhone);
				mPhoneEdittext.setSelection(mPhone.length());
			}
		}
	}

	public abstract void login();

	public void requestLoginPermissions() {
		if (requestPermissions(1, new String[]{android.Manifest.permission.READ_PHONE_STATE})) {
			login();
		}
	}

	@Override
	public void permissionResultSuccess(int requestCode) {
		super.permissionResultSuccess(requestCode);
		switch (requestCode) {
			case 1:
				login();
				break;
		}
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		mPhone = phone;
		// A tab never typed in hands over null; the field is left as it is.
		if (mPhoneEdittext != null && phone != null) {
			// Text is set only when it differs, so a TextWatcher that passes the field's own text
			// to setPhone does not loop.
			if (!mPhoneEdittext.getText().toString().equals(phone)) {
				mPhoneEdittext.setText(mPhone);
				mPhoneEdittext.setSelection(mPhone.length());
			}
		}
	}
}
