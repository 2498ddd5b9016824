/*
 * Opens the help-center page by putting the url and title into its own intent before the parent
 * web screen sets itself up.
 */
package com.qb77.wallet.ui.activity.web.help;

import com.qb77.wallet.R;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.activity.web.WebActivity;

/**
 * 帮助中心：网页界面打开 HelpCenter.URL_H5
 */
public class HelpCenterActivity extends WebActivity {

    @Override
    public void initViewContainer() {
        getIntent().putExtra("url", HttpConstants.HelpCenter.URL_H5);
        getIntent().putExtra("title", getString(R.string.help_center));
        super.initViewContainer();
    }
}
