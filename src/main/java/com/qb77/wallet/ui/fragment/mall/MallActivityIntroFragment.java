/*
 * Shows a paged grid of mall products with pull-down refresh, pull-up paging and a back-to-top
 * button. loadData sends pageNo from mIndex and a page size of 20 through the host listener. The
 * reply is handled in onHttpResponse, which clears the adapter for page 1, appends the parsed
 * items and uses the page length to decide whether pull-up stays on. mIndex is the shared page
 * cursor: the refresh listener sets or advances it before each request, and the reply handler
 * steps it back when no data arrives.
 */
package com.qb77.wallet.ui.fragment.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.ui.adapter.MallIndexHotSaleAdapter;
import com.qb77.wallet.ui.fragment.RefreshFragment;
import com.qb77.wallet.widget.HeaderGridView;
import com.qb77.wallet.widget.PullToRefreshHeaderGridView;

import org.json.JSONObject;

public class MallActivityIntroFragment extends RefreshFragment {

	private PullToRefreshHeaderGridView mContainer;
	private MallIndexHotSaleAdapter mSaleAdapter;
	private View mGoTopBtn;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * First page number. Pull-down and the failure rollback both return mIndex to it, and a reply
	 * for this page replaces the grid contents instead of appending to them.
	 */
	private int DEFAULT_PAGE_NO = 1;
	/**
	 * Page size sent with every request. A reply with exactly this many items is taken to mean
	 * more pages may follow.
	 */
	private int DEFAULT_PAGE_NUM = 20;
	private int mIndex = DEFAULT_PAGE_NO;
	/**
	 * Set by the back-to-top button so the scroll listener knows that the next idle state ends
	 * that jump.
	 */
	private boolean isGoTop = false;

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mall_activity_intro, null);

		mGoTopBtn = view.findViewById(R.id.btn_go_top);

		mGoTopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isGoTop = true;

				HeaderGridView gridView = mContainer.getRefreshableView();
				// The smooth scroll goes to position 2. When the scroll settles, the idle branch
				// of the scroll listener snaps the grid to position 1 with setSelection.
				gridView.smoothScrollToPosition(2);
			}
		});

		mContainer = (PullToRefreshHeaderGridView) view.findViewById(R.id.content);

		mContainer.setMode(PullToRefreshBase.Mode.BOTH);

		int spacing = getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_15);
		GridView gridView = mContainer.getRefreshableView();
		gridView.setHorizontalSpacing(spacing);

		gridView.setPadding(spacing, 0, spacing, 0);

		gridView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		ViewCompat.setOverScrollMode(gridView, ViewCompat.OVER_SCROLL_NEVER);
		gridView.setHorizontalScrollBarEnabled(false);
		gridView.setVerticalScrollBarEnabled(false);

		mSaleAdapter = new MallIndexHotSaleAdapter(getActivity(), R.layout.cell_mall_intro);
		mContainer.setAdapter(mSaleAdapter);
		mContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
				mIndex = DEFAULT_PAGE_NO;
				loadData();
				// Pull-down turns pull-up back on, because a short last page may have limited the
				// grid to PULL_FROM_START.
				mContainer.setMode(PullToRefreshBase.Mode.BOTH);

				// The refresh indicator is closed after a fixed 500 ms, whether or not the reply
				// has arrived.
				mHandler.postDelayed(() -> { mContainer.onRefreshComplete(); }, 500);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
				// The page advances before the request. If a page later fails to load, the reply
				// handler steps mIndex back so the next pull asks for the same page again.
				mIndex++;
				loadData();
				mHandler.postDelayed(() -> { mContainer.onRefreshComplete(); }, 500);
			}
		});

		mContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MallIndexProductDto mallIndexProductDto = mSaleAdapter.getItem(position);

				Intent intent = new Intent(getContext(), MallDetailsWebActivity.class);
				intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + mallIndexProductDto.getSkuId());
				getContext().startActivity(intent);
			}
		});

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && isGoTop) {
					isGoTop = false;

					HeaderGridView gridView = mContainer.getRefreshableView();
					gridView.setSelection(1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The button appears once the first visible grid item is past index 0 and hides
				// again at the top.
				if (firstVisibleItem > 0) {
					mGoTopBtn.setVisibility(View.VISIBLE);
				} else {
					mGoTopBtn.setVisibility(View.GONE);
				}
			}
		});

		// The initial load asks for page 1, since mIndex starts at DEFAULT_PAGE_NO.
		loadData();

		return view;
	}

	public void onHttpResponse(int requestCode, Object data) {
		switch (requestCode) {
			case HttpConstants.RequestCode.GET_MALL_INTRO_LIST:
				if (data == null) {
					// A null reply undoes the advance made by a pull-up, but never goes below the
					// first page; for example, a failed page 3 leaves mIndex at 2.
					if (mIndex > DEFAULT_PAGE_NO) {
						mIndex--;
					}
					return;
				}
				MallIndexProductDto[] mallIndexProductDtos = LibGsonUtil.str2Obj(String.valueOf(data), MallIndexProductDto[].class);

				if (mIndex == DEFAULT_PAGE_NO) {
					mSaleAdapter.clear();
				}

				// A full page keeps both pull directions. Anything else, such as 13 items or an
				// unparseable reply, leaves only pull-down, so paging stops until the next
				// refresh.
				if (mallIndexProductDtos == null || mallIndexProductDtos.length != DEFAULT_PAGE_NUM) {
					mContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mContainer.setMode(PullToRefreshBase.Mode.BOTH);
				}

				if (mallIndexProductDtos != null) {
					mSaleAdapter.addAll(mallIndexProductDtos);
				}
				break;
		}
	}

	@Override
	public void onRefreshView() {}

	private void loadData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("pageNo", mIndex);
			jsonObject.put("pageSize", DEFAULT_PAGE_NUM);
		} catch (Exception ignore) {}

		// The request goes out through the host listener, and its reply is handled by
		// onHttpResponse under the same request code.
		listener.onGetHttp(HttpConstants.RequestCode.GET_MALL_INTRO_LIST, jsonObject);
	}

}
