/*
 * Shows a screen titled from the "title" extra, with a MallActivityHotSaleFragment found in
 * R.id.content. Replies to the hot-sale list request reach that fragment with their result
 * untouched. Any failure is sent to the fragment under the hot-sale request code, whatever request
 * it came from.
 */
package com.qb77.wallet.ui.activity.mall.activity.hotsale;

import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.fragment.mall.MallActivityHotSaleFragment;
import com.qb77.wallet.http.HttpConstants;

public class MallHotSaleActivity extends RefreshActivity {
	private MallActivityHotSaleFragment mHotSaleFragment;

	@Override
	public void onRefreshView() {

	}

	@Override
	public void initViewContainer() {
		setContentView(R.layout.activity_mall_hot_sale);
	}

	@Override
	public void onResponse(int action, Object result) {
		super.onResponse(action, result);
		switch (action) {
		case HttpConstants.RequestCode.GET_MALL_HOT_SALE_LIST: {
			// Other action codes get only the base class handling above.
			mHotSaleFragment.onHttpResponse(action, result);
		}
			break;
		}
	}

	@Override
	public void onFailure(String code, String msg) {
		super.onFailure(code, msg);
		// A failed page reaches the fragment as an empty reply.
		mHotSaleFragment.onHttpResponse(HttpConstants.RequestCode.GET_MALL_HOT_SALE_LIST, null);
	}

	@Override
	public void initView() {
		initActionBar();
		setTitle(getIntent().getStringExtra("title"));
		mHotSaleFragment = (MallActivityHotSaleFragment) getSupportFragmentManager().findFragmentById(R.id.content);
	}
}
