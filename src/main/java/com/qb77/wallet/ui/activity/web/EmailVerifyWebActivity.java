/*
 * Uses WebActivity's page loading unchanged, but with a layout that hides the title bar.
 */
package com.qb77.wallet.ui.activity.web;

import com.qb77.wallet.R;

public class EmailVerifyWebActivity extends WebActivity {


    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_hide_title_web);
    }
}
