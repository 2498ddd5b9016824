/*
 * Shows a screen that only inflates the activity_raiders layout and adds no behavior beyond
 * BaseActivity.
 */
package com.qb77.wallet.module.raiders;

import android.os.Bundle;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;

public class RaidersActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raiders);
    }
}
