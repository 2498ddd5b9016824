/*
 * Binds a phone number to an identity number using an SMS code. Tapping the code label requests a
 * code, and a successful reply starts a one-second countdown that keeps the label disabled until
 * it ends. The action button is enabled by a text watcher and validated again on click. It then
 * needs confirmation in a dialog whose confirm button sends the bind request, and success opens
 * the success screen. Requests go through the base class's onPostHttp and come back by request
 * code in onResponse or by error code in onFailure.
 */
package com.qb77.wallet.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.http.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends BaseActivity {

    private TextView tvAction;
    private EditText etPhone;
    private EditText etVerifyCode;
    private EditText etIdentity;
    private TextView tvVerifyCode;
    /**
     * Seconds left on the resend countdown; it starts at 60 and is set back to 60 when the
     * countdown ends, ready for the next code.
     */
    private int countDown = 60;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run decrements first, so the first tick shows 59 and reposts itself one second later.
     * After the tick that shows 1, the next run reaches 0, restores the label text and re-enables
     * it, so the label stays disabled for about 59 seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            countDown--;
            if (countDown > 0) {
                tvVerifyCode.setText(countDown + "秒后重发");
                tvVerifyCode.setEnabled(false);
                handler.postDelayed(runnable, 1000);
            } else {
                countDown = 60;
                tvVerifyCode.setText(getString(R.string.login_dynamic_verify_code));
                tvVerifyCode.setEnabled(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitle(getString(R.string.bind_phone));
        tvAction = (TextView) findViewById(R.id.activity_bind_phone_action);
        etPhone = (EditText) findViewById(R.id.activity_bind_phone_number_et);
        etVerifyCode = (EditText) findViewById(R.id.activity_bind_phone_verify_code_et);
        etIdentity = (EditText) findViewById(R.id.activity_bind_phone_identity_code_et);
        tvVerifyCode = (TextView) findViewById(R.id.activity_bind_phone_verify_code);
        tvAction.setOnClickListener(this);
        tvVerifyCode.setOnClickListener(this);
        // The phone field starts with the cached phone number.
        etPhone.setText(CacheManager.getCache().getPhone());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only when the code has at least 4 characters and the identity number
                // exactly 18; for example, a 4-digit code with a 17-character identity number
                // keeps it disabled. The phone field is not watched.
                tvAction.setEnabled(etVerifyCode.getText().length() >= 4 && etIdentity.getText().length() == 18);
            }
        };
        etVerifyCode.addTextChangedListener(watcher);
        etIdentity.addTextChangedListener(watcher);
    }

    @Override
    public <T> void onResponse(int type, T response) {
        super.onResponse(type, response);
        switch (type) {
            case HttpConstants.RequestCode.BIND_PHONE:
                startActivity(new Intent(this, BindPhoneSuccessActivity.class));
                break;
            case HttpConstants.RequestCode.GET_VERIFY_CODE:
                showToast(getString(R.string.tip_verify_code));
                // Removing pending callbacks before posting keeps a single countdown chain running
                // if this reply arrives more than once.
                handler.removeCallbacks(runnable);
                handler.post(runnable);
                break;
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        // Only error codes "2008" and "2009" get a dialog with the server message; other codes get
        // only the base class handling.
        switch (code) {
            case "2008":
            case "2009":
                showDialogSingle("绑定失败", msg, getString(R.string.string_i_know));
                break;
        }
    }

    @Override
    protected void onDialogClick(String string) {
        super.onDialogClick(string);
        // Dialog buttons are told apart by their label text: the acknowledge label closes the
        // failure dialog, and the confirm label from the bind confirmation sends phone, identity
        // number and code as the bind request.
        if (getString(R.string.string_i_know).equals(string)) {
            dismissDialog();
        } else if (getString(R.string.string_sure).equals(string)) {
            Map<String, String> params = new HashMap<>();
            params.put("phone", etPhone.getText().toString());
            params.put("idCard", etIdentity.getText().toString());
            params.put("code", etVerifyCode.getText().toString());
            onPostHttp(HttpConstants.RequestCode.BIND_PHONE, params);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_bind_phone_verify_code:
                Map<String, String> params = new HashMap<>();
                params.put("phone", etPhone.getText().toString());
                params.put("type", "0");
                onPostHttp(HttpConstants.RequestCode.GET_VERIFY_CODE, params);
                break;
            case R.id.activity_bind_phone_action:
                // An empty code is reported before an empty identity number; the confirmation
                // dialog listing the phone and identity number appears only when both are filled.
                if (TextUtils.isEmpty(etVerifyCode.getText())) {
                    showToast(getString(R.string.online_pay_mall_dialog_check_code_desc));
                } else if (TextUtils.isEmpty(etIdentity.getText())) {
                    showToast(getString(R.string.hint_identity));
                } else {
                    showCommonDialog(null, "手机号码 " + etPhone.getText().toString()
                            + "\n身份证 " + etIdentity.getText().toString()
                            + "\n是否确定以上信息进行对应绑定？", getString(R.string.string_sure), getString(R.string.string_cancel), null, 0);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending countdown tick so it does not touch this activity's views after it is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
