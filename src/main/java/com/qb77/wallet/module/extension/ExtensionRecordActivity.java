/*
 * Shows the extension record screen: inflates its layout, sets up the base action bar and sets a
 * fixed title, with no other logic.
 */
package com.qb77.wallet.module.extension;

import android.os.Bundle;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;

/**
 * 描    述：展期记录
 */
public class ExtensionRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension_record);
        initActionBar();
        setTitle("分批还款记录");
    }
}
