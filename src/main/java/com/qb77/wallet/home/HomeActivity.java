package com.qb77.wallet.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.callback.OnCheckVersionCallback;
import com.qb77.wallet.util.UpdateUtil;

/**
 * The main screen: the tabs of home/, switched by show and hide.
 */
public class HomeActivity extends BaseActivity implements OnCheckVersionCallback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        UpdateUtil.getInstance(this).checkVersion(this);
    }

    @Override
    public void onCancel() {
    }
}
