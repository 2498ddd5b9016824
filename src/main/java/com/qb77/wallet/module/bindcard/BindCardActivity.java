/*
 * Binds a bank card in two steps. The code button asks the server to send a verification code for
 * the card and phone. Submit then sends card, phone, code and the fromMine value to confirm the
 * bind. A confirmed bind returns RESULT_OK to the caller and closes the screen; the code request
 * only shows a toast.
 */
package com.qb77.wallet.module.bindcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.constant.IntentConstant;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.util.EnvironmentUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡：from_mine 为 "2" 新绑卡、"3" 重新绑卡，认证流程进入时没有该值
 */
public class BindCardActivity extends BaseActivity {

    private EditText etCardNo;
    private EditText etPhone;
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card);
        initActionBar();
        setTitle(getString(R.string.bind_card_title));
        etCardNo = (EditText) findViewById(R.id.activity_bind_card_no);
        etPhone = (EditText) findViewById(R.id.activity_bind_card_phone);
        etCode = (EditText) findViewById(R.id.activity_bind_card_code);
        findViewById(R.id.activity_bind_card_code_btn).setOnClickListener(this);
        findViewById(R.id.activity_bind_card_submit).setOnClickListener(this);
    }

    /**
     * Builds a new map on each call, so submit can add code and fromMine without touching the map
     * the code button sends.
     */
    private Map<String, String> cardParams() {
        Map<String, String> params = new HashMap<>();
        params.put("bankCardNo", etCardNo.getText().toString().trim());
        params.put("phone", etPhone.getText().toString().trim());
        return params;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // These checks run for every click, before the button is identified, so neither request is
        // sent unless there is a card number and a phone that EnvironmentUtil.isMobile accepts.
        if (TextUtils.isEmpty(etCardNo.getText())) {
            showToast(getString(R.string.hint_bank_card_no));
            return;
        }
        if (!EnvironmentUtil.isMobile(etPhone.getText().toString().trim())) {
            showToast(getString(R.string.hint_bank_phone));
            return;
        }
        switch (v.getId()) {
            case R.id.activity_bind_card_code_btn:
                onPostHttp(HttpConstants.RequestCode.PREPARE_BIND_CARD, cardParams());
                break;
            case R.id.activity_bind_card_submit:
                if (TextUtils.isEmpty(etCode.getText())) {
                    showToast(getString(R.string.online_pay_mall_dialog_check_code_desc));
                    return;
                }
                Map<String, String> params = cardParams();
                params.put("code", etCode.getText().toString().trim());
                // The extra is absent when the screen is opened from the verification flow; in
                // that case fromMine is sent as an empty value rather than left out.
                String from = getIntent().getStringExtra(IntentConstant.KEY_BIND_CARD_FROM_MINE);
                params.put("fromMine", from == null ? "" : from);
                showLoadingDialog();
                onPostHttp(HttpConstants.RequestCode.CONFIRM_BIND_CARD, params);
                break;
        }
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        switch (requestCode) {
            case HttpConstants.RequestCode.PREPARE_BIND_CARD:
                showToast(getString(R.string.tip_verify_code));
                break;
            // Only the confirm reply closes the loading dialog, because only the submit path
            // opened it.
            case HttpConstants.RequestCode.CONFIRM_BIND_CARD:
                dismissLoadingDialog();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
