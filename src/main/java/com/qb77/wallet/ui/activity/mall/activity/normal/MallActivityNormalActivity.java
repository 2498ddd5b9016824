/*
 * Builds a two-column grid screen whose scrolling header holds an auto-paging banner, a page
 * indicator and a scrollable tag TabLayout. The grid can be pulled at both ends, but each pull
 * simply completes. The banner is filled in handleBannerInfo, which wraps a JSON array in an
 * AutoPagerAdapter and binds it to the pager. This activity is registered as the pager's page
 * listener, so each page change moves the indicator's selected index.
 */
package com.qb77.wallet.ui.activity.mall.activity.normal;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qb77.wallet.R;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.adapter.MallIndexHotSaleAdapter;
import com.qb77.wallet.view.LoadingHelperView;
import com.qb77.wallet.widget.AutoViewPager;
import com.qb77.wallet.widget.HeaderGridView;
import com.qb77.wallet.widget.IndicatorView;
import com.qb77.wallet.widget.PullToRefreshHeaderGridView;
import com.qb77.wallet.widget.adapter.AutoPagerAdapter;

import org.json.JSONArray;

public class MallActivityNormalActivity extends RefreshActivity implements ViewPager.OnPageChangeListener {

	private LoadingHelperView mLoadingHelperView;
	private PullToRefreshHeaderGridView mRefreshGridView;
	private MallIndexHotSaleAdapter mSaleAdapter;

	private TabLayout mTagGridView;

	@Override
	public void initViewContainer() {
		setContentView(R.layout.activity_mall_activity_normal);
	}

	@Override
	public void initView() {
		initActionBar();
		mLoadingHelperView = (LoadingHelperView) findViewById(R.id.view_loading_helper);
		// Switches straight to content, since this initView starts no request to wait for.
		mLoadingHelperView.showContent();
		mRefreshGridView = (PullToRefreshHeaderGridView) findViewById(R.id.content);
		mRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
		// This screen loads nothing more on a pull, so each pull ends at once.
		mRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
				refreshView.onRefreshComplete();
			}
		});
		// Two columns, with the dp_10 dimension used for both the horizontal and vertical gap;
		// getDimensionPixelOffset truncates it to whole pixels.
		mRefreshGridView.getRefreshableView().setNumColumns(2);
		int divider = getResources().getDimensionPixelOffset(R.dimen.dp_10);
		mRefreshGridView.getRefreshableView().setHorizontalSpacing(divider);
		mRefreshGridView.getRefreshableView().setVerticalSpacing(divider);

		// With a null parent, the header's root layout_ attributes from XML are not applied. As a
		// grid header, it scrolls with the items.
		View headerView = LayoutInflater.from(this).inflate(R.layout.view_header_mall_activity_normal, null);
		mRefreshGridView.getRefreshableView().addHeaderView(headerView);

		mBannerView = (AutoViewPager) headerView.findViewById(R.id.banner_view);
		// This activity handles page changes so onPageSelected can keep the indicator in step with
		// the banner.
		mBannerView.addOnPageChangeListener(this);
		indicatorView = (IndicatorView) headerView.findViewById(R.id.fragment_loan_indicator);
		mTagGridView = (TabLayout) headerView.findViewById(R.id.tags);
		// Scrollable mode lets the tags run past the screen width instead of being squeezed to
		// fit.
		mTagGridView.setTabMode(TabLayout.MODE_SCROLLABLE);
		mTagGridView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		mSaleAdapter = new MallIndexHotSaleAdapter(this, R.layout.cell_mall_index_intro);
		mRefreshGridView.setAdapter(mSaleAdapter);
	}

	private AutoViewPager mBannerView;
	private IndicatorView indicatorView;

	private void handleBannerInfo(JSONArray banners) {
		// Each call builds a new adapter and replaces the field. init binds it to the banner
		// pager, and the indicator count follows the array length, e.g. 3 banners set a count of
		// 3.
		adapter = new AutoPagerAdapter(this, banners);
		adapter.setOnClickListener(new AutoPagerAdapter.OnItemClickListener() {
			@Override
			public void onClick(final int position) {
				String url = adapter.getRedirectUrl(position);
				adapter.getRedirectTitle(position);
				if (TextUtils.isEmpty(url)) {
					return;
				}
			}
		});
		adapter.init(mBannerView);
		indicatorView.setCount(banners.length());
	}

	private AutoPagerAdapter adapter;

	@Override
	public void onRefreshView() {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Marks the page the pager has just selected as the indicator's current index.
		indicatorView.setSelectedIndex(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
