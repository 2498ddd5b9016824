/*
 * Screen that only shows its layout under an action bar titled with the wx_service string; it has
 * no logic of its own.
 */
package com.qb77.wallet.ui.activity;

import android.os.Bundle;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;

/**
 * 微信公众号客服
 */
public class WxServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_service);
        initActionBar();
        setTitle(getString(R.string.wx_service));
    }
}
