/*
 * Launcher that checks a saved flag. When the flag is set, it goes straight to HomeActivity
 * without building the guide. Otherwise it shows the SplashPagerAdapter pages and waits for the
 * adapter's finish callback.
 */
package com.qb77.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.util.SharedPreferencesUtils;
import com.qb77.wallet.widget.adapter.SplashPagerAdapter;

/**
 * The launcher: the three-page guide on the first run, then the home screen; later runs go
 * straight home.
 */
public class SplashActivity extends BaseActivity implements SplashPagerAdapter.OnSplashFinishListener {
    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check comes before setContentView, so later runs never inflate the layout or build
        // the pager.
        if (SharedPreferencesUtils.getBoolean(KEY_GUIDE_SHOWN)) {
            onFinish();
            return;
        }
        setContentView(R.layout.activity_splash);
        SplashPagerAdapter adapter = new SplashPagerAdapter(this);
        adapter.setOnSplashFinishListener(this);
        ((ViewPager) findViewById(R.id.splash_pager)).setAdapter(adapter);
    }

    @Override
    public void onFinish() {
        SharedPreferencesUtils.putValue(KEY_GUIDE_SHOWN, true);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
