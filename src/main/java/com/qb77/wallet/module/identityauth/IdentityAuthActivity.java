/*
 * Opens the ID card scanner for a result and shows what it returns. On success it shows the name
 * and number from the extras extra_name and extra_number. On cancel nothing changes. Any other
 * result code is shown inside a failure message.
 */
package com.qb77.wallet.module.identityauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.sensetime.sample.common.idcard.AbstractIdCardActivity;
import com.sensetime.sample.common.idcard.IdCardActivity;

/**
 * 身份认证：扫描身份证正面，显示识别出的姓名和号码，或扫描失败的错误码。
 */
public class IdentityAuthActivity extends BaseActivity {
    private static final int REQUEST_CODE_SCAN = 1;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_auth);
        initActionBar();
        setTitle(getString(R.string.string_identity_auth));
        tvResult = (TextView) findViewById(R.id.activity_identity_auth_result);
        findViewById(R.id.activity_identity_auth_scan).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.activity_identity_auth_scan) {
            Intent intent = new Intent(this, IdCardActivity.class);
            // This screen always requests side value 1, which the scanner reads under
            // EXTRA_SCAN_SIDE.
            intent.putExtra(AbstractIdCardActivity.EXTRA_SCAN_SIDE, 1);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored, so only the scanner's answer updates the
        // text.
        if (requestCode != REQUEST_CODE_SCAN) {
            return;
        }
        // A RESULT_OK that arrives with no data intent falls through to the next branch and is
        // shown as a failure with code -1.
        if (resultCode == Activity.RESULT_OK && data != null) {
            tvResult.setText(getString(R.string.string_identity_result, data.getStringExtra("extra_name"), data.getStringExtra("extra_number")));
        } else if (resultCode != Activity.RESULT_CANCELED) {
            tvResult.setText(getString(R.string.string_identity_scan_failed, resultCode));
        }
    }
}
