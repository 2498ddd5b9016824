/*
 * Shows a screen with a MallActivityIntroFragment found in R.id.content. Replies to the intro-list
 * request are forwarded to that fragment as they are. Any failure is forwarded under the
 * intro-list request code, whatever request failed.
 */
package com.qb77.wallet.ui.activity.mall.activity.intro;

import android.text.TextUtils;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.fragment.mall.MallActivityIntroFragment;
import com.qb77.wallet.http.HttpConstants;

public class MallIntroActivity extends RefreshActivity {
	private MallActivityIntroFragment mIntroFragment;

	@Override
	public void onRefreshView() {

	}

	@Override
	public void initViewContainer() {
		setContentView(R.layout.activity_mall_intro);
	}

	@Override
	public void initView() {
		initActionBar();
		String title = getIntent().getStringExtra("title");
		// A missing or empty "title" extra falls back to the recommended_for_you string.
		setTitle(TextUtils.isEmpty(title) ? getString(R.string.recommended_for_you) : title);
		mIntroFragment = (MallActivityIntroFragment) getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Override
	public void onFailure(String code, String msg) {
		super.onFailure(code, msg);
		// A failed page reaches the fragment as an empty reply.
		mIntroFragment.onHttpResponse(HttpConstants.RequestCode.GET_MALL_INTRO_LIST, null);
	}

	@Override
	public void onResponse(int action, Object result) {
		super.onResponse(action, result);
		switch (action) {
		case HttpConstants.RequestCode.GET_MALL_INTRO_LIST: {
			// Other action codes get only the base class handling above.
			mIntroFragment.onHttpResponse(action, result);
		}
			break;
		}
	}
}
