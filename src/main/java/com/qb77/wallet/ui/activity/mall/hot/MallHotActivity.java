/*
 * Shows a fragment in single mode, configured from intent extras read in initViewContainer;
 * initView then hands those extras to the fragment. Network callbacks are forwarded to the
 * fragment. For request code 112 the response body is first read as JSON, and its "name" sets the
 * screen title.
 */
package com.qb77.wallet.ui.activity.mall.hot;

import android.text.TextUtils;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.fragment.mall.MallHotActivityFragment;

import org.json.JSONObject;

public class MallHotActivity extends RefreshActivity {
    private MallHotActivityFragment mHotActivityFragment;

    private String mActivityId;
    private String mType;
    private String mTitle;

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_hot);
        mActivityId = getIntent().getStringExtra("activityId");
        // A missing or empty activityId becomes "0", so the fragment always receives a value.
        if (TextUtils.isEmpty(mActivityId)) {
            mActivityId = "0";
        }
        mType = getIntent().getStringExtra("type");
        mTitle = getIntent().getStringExtra("title");
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(mTitle);
        mHotActivityFragment = (MallHotActivityFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        mHotActivityFragment.setType(mType);
        mHotActivityFragment.setSingle(true);
        mHotActivityFragment.setActivityId(mActivityId);
        mHotActivityFragment.setOnGetTitleListener(title -> {
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        });
    }

    @Override
    public void onResponse(int method, Object response) {
        super.onResponse(method, response);
        // Other codes go straight through as text. Code 112 is forwarded only after it parses as a
        // JSON object, and optString gives an empty title when "name" is absent.
        if (method != 112) {
            mHotActivityFragment.onResponse(method, String.valueOf(response));
        } else {
            try {
                String res = String.valueOf(response);
                JSONObject json = new JSONObject(res);
                if (json != null) {
                    setTitle(json.optString("name"));
                    mHotActivityFragment.onResponse(method, res);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        mHotActivityFragment.onFailure(code, msg);
    }

    @Override
    public void onRefreshView() {

    }
}
