/*
 * Hosts a fragment declared in the layout that does the loading and display, and relays the base
 * class's network callbacks to it. The title comes from the intent or a default string, and is
 * later replaced by any non-empty title the fragment reports.
 */
package com.qb77.wallet.ui.activity.mall.activity.reduce;

import android.text.TextUtils;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.fragment.mall.MallActivityReduceFragment;

public class MallActivityReduceActivity extends RefreshActivity {

    private MallActivityReduceFragment mMallActivityReduceFragment;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_mall_activity_reduce);
    }

    @Override
    public void onResponse(int method, Object response) {
        super.onResponse(method, response);
        // The response is turned into text before forwarding, so a null response reaches the
        // fragment as the text "null".
        mMallActivityReduceFragment.onResponse(method, String.valueOf(response));
    }

    @Override
    public void onFailure(String method, String msg) {
        super.onFailure(method, msg);
        mMallActivityReduceFragment.onFailure(method, msg);
    }

    @Override
    public void initView() {
        initActionBar();
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.mall_reduce_activity_title) : title);
        // The fragment exists only after setContentView in initViewContainer. The forwarding
        // callbacks above dereference this field, so they depend on initView having run first.
        mMallActivityReduceFragment = (MallActivityReduceFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        mMallActivityReduceFragment.setOnGetTitleListener(title1 -> {
            if (!TextUtils.isEmpty(title1)) {
                setTitle(title1);
            }
        });
        mMallActivityReduceFragment.setActivityId(getIntent().getStringExtra("activityId"));
    }

    @Override
    public void onRefreshView() {

    }
}
