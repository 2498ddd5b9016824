/*
 * Shows the outcome screen after an instalment loan is confirmed. Its action button opens
 * ProductTransferActivity with the "no" extra that InstalmentConfirmActivity passes in, and does
 * nothing if that extra is absent. Leaving through the action bar's left button opens HomeActivity
 * with intentType "goLoan" and then runs the base handling.
 */
package com.qb77.wallet.module.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.module.instalmentorder.ProductTransferActivity;

/**
 * 分期借款显示页面
 */
public class InstalmentConfirmStateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instalment_confirm_state);
        initActionBar();
        setTitle(getString(R.string.apply_quota));

        findViewById(R.id.activity_instalment_confirm_state_action).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_instalment_confirm_state_action:
                // 查看
                if (getIntent().getStringExtra("no") != null) {
                    Intent intent = new Intent(this, ProductTransferActivity.class);
                    intent.putExtra("no", getIntent().getStringExtra("no"));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickLeft() {
        // The home screen is started before super.onClickLeft runs, carrying "goLoan" as its
        // intentType.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("intentType", "goLoan");
        startActivity(intent);
        super.onClickLeft();
    }
}
