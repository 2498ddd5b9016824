/*
 * Collects the old, new and repeated passwords and hands them, trimmed, to the presenter on
 * submit, then redraws from the shared Data whenever the presenter posts a refresh. Data and
 * Presenter are created together in initViewContainer, so the presenter's writes are exactly what
 * onRefreshView reads.
 */
package com.qb77.wallet.ui.activity.resetpassword;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;

public class ResetPasswdActivity extends RefreshActivity {

    private EditText mOldPasswdEditText;
    private EditText mNewPasswdEditText;
    private EditText mRepeatPasswdEditText;

    private Presenter mPresenter;
    private Data mData;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_reset_passwd_submit) {
            onMobClick("a_set_resetPassword");
            // Values are trimmed, so a field holding only spaces counts as empty in the
            // presenter's checks.
            mPresenter.submit(
                    mOldPasswdEditText.getText().toString().trim(),
                    mNewPasswdEditText.getText().toString().trim(),
                    mRepeatPasswdEditText.getText().toString().trim()
            );
        }
    }

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_reset_passwd);
        mData = new Data();
        mPresenter = new Presenter(this, mData);
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.settings_reset_passwd));
        mOldPasswdEditText = (EditText) findViewById(R.id.input_old_passwd);
        mNewPasswdEditText = (EditText) findViewById(R.id.input_new_passwd);
        mRepeatPasswdEditText = (EditText) findViewById(R.id.input_repeat_passwd);
        findViewById(R.id.btn_reset_passwd_submit).setOnClickListener(this);
    }

    @Override
    public void onRefreshView() {
        if (!TextUtils.isEmpty(mData.getToastStr())) {
            showToast(mData.getToastStr());
            // Clearing the toast after showing it stops it from repeating on the next refresh and
            // lets the next submit pass validation.
            mData.setToastStr(null);
        }
        if (mData.isShowLoading()) {
            showLoadingDialog();
        } else {
            dismissLoadingDialog();
        }
        if (mData.isUpdateSuccess()) {
            // Success closes the screen; the loading dialog has already been dismissed here
            // because the success callback clears the loading flag before refreshing.
            finish();
        }
    }
}
