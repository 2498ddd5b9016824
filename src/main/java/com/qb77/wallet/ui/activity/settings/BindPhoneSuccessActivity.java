/*
 * Shows the result of a successful phone binding; its one button opens the home screen with the
 * extra intentType set to goLoan.
 */
package com.qb77.wallet.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.home.HomeActivity;

public class BindPhoneSuccessActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_success);
        setTitle(getString(R.string.bind_phone));
        // This screen does not finish itself when the home screen is opened.
        findViewById(R.id.activity_bind_phone_success_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindPhoneSuccessActivity.this, HomeActivity.class);
                intent.putExtra("intentType", "goLoan");
                startActivity(intent);
            }
        });
    }
}
