/*
 * Shows the mobile carrier authentication screen with a fixed title; tapping its submit button
 * moves on to CreditAuthActivity.
 */
package com.qb77.wallet.module.mobileauth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.module.creditauth.CreditAuthActivity;

/**
 * @desc : 运营商认证
 */

public class MobileAuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_auth);

        initActionBar();
        setTitle("运营商认证");
        findViewById(R.id.activity_mobile_auth_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_mobile_auth_submit:
                // Submitting opens CreditAuthActivity without finishing this screen, so back
                // returns here, and other clicks are left to the base class call above.
                startActivity(new Intent(this, CreditAuthActivity.class));
                break;
            default:
                break;
        }
    }
}
