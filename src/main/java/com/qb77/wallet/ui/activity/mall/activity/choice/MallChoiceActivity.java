/*
 * Shows a screen titled from the "title" extra, with a MallActivityChoiceFragment found in
 * R.id.content. Replies to the choice-list request go to that fragment as a string. Every failure
 * is passed to it unchanged.
 */
package com.qb77.wallet.ui.activity.mall.activity.choice;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.fragment.mall.MallActivityChoiceFragment;
import com.qb77.wallet.http.HttpConstants;

public class MallChoiceActivity extends RefreshActivity {
	private MallActivityChoiceFragment mChoiceFragment;

	@Override
	public void onRefreshView() {

	}

	@Override
	public void onResponse(int action, Object result) {
		super.onResponse(action, result);
		switch (action) {
			case HttpConstants.RequestCode.GET_MALL_CHOICE_LIST: {
				// String.valueOf turns a null result into the text "null" rather than passing
				// null.
				mChoiceFragment.onResponse(action, String.valueOf(result));
			}break;
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		super.onFailure(code, msg);
		mChoiceFragment.onFailure(code, msg);
	}

	@Override
	public void initViewContainer() {
		setContentView(R.layout.activity_mall_activity_choice);
	}

	@Override
	public void initView() {
		initActionBar();
		setTitle(getIntent().getStringExtra("title"));
		// Looked up by id in the inflated layout rather than created here.
		mChoiceFragment = (MallActivityChoiceFragment) getSupportFragmentManager().findFragmentById(R.id.content);
	}
}
