/*
 * Shows a full-cut promotion page: a banner with up to three coupons, a scrollable row of tag
 * tabs, three featured product slots and a product grid paged by pull-up. loadData, run from
 * onViewResume with the stored activity id, posts the coupon and tag requests, and the replies
 * arrive in onResponse by request code. Building the tabs selects one, and onTabSelected resets
 * mIndex and loads that tag's first page. refreshProductView then fills the featured slots from
 * the first three products of page 1 and appends the rest to the grid. Claiming a coupon posts a
 * request whose reply reloads the coupon list.
 */
package com.qb77.wallet.ui.fragment.mall;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallFullCutCouponsDetailDto;
import com.qb77.wallet.bean.MallFullCutCouponsDto;
import com.qb77.wallet.bean.MallFullCutProductDto;
import com.qb77.wallet.bean.MallFullCutTagDto;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.ui.adapter.MallIndexHotSaleAdapter;
import com.qb77.wallet.ui.fragment.HttpFragment;
import com.qb77.wallet.ui.view.BigMallActivityReduceCouponsView;
import com.qb77.wallet.ui.view.SmallMallActivityReduceCouponsView;
import com.qb77.wallet.widget.CommonGridView;

import org.json.JSONObject;

public class MallActivityReduceFragment extends HttpFragment {

	private PullToRefreshScrollView mRefreshScrollView;
	private BigMallActivityReduceCouponsView mTopCouponsBtn;
	private SmallMallActivityReduceCouponsView mSmallCouponsBtn1;
	private SmallMallActivityReduceCouponsView mSmallCouponsBtn2;
	private ImageView mBackImageView;
	private TabLayout mIndicatorTabLayout;
	private MallIndexHotSaleAdapter mSaleAdapter;
	private TextView name1View;
	private TextView name2View;
	private TextView name3View;
	private TextView amount1View;
	private TextView amount2View;
	private TextView amount3View;
	private TextView oldAmount1View;
	private TextView oldAmount2View;
	private TextView oldAmount3View;
	private ImageView image1View;
	private ImageView image2View;
	private ImageView image3View;
	/**
	 * First page number. Only a reply for this page refills the three featured slots and clears
	 * the grid.
	 */
	private int DEFAULT_PAGE = 1;
	/**
	 * Page size sent with each product request. A reply shorter than this turns paging off.
	 */
	private int DEFAULT_PAGE_NUM = 11;
	/**
	 * Page to ask for next. It moves forward in refreshProductView when a reply is handled, not
	 * when a request is sent, and it resets to 1 when a tab is selected.
	 */
	private int mIndex = DEFAULT_PAGE;
	/**
	 * Promotion id sent with every request. It is set by setActivityId, or by loadData when given
	 * a non-empty value.
	 */
	private String mActivityId;
	/**
	 * Glide options for product images; the placeholder drawable is added in onCreateView.
	 */
	private RequestOptions mOptions = new RequestOptions();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private MallFullCutCouponsDto mMallFullCutCouponsDto;
	/**
	 * Tag whose products pull-up loads. It is null until a tab is selected, so loadProducts sends
	 * nothing before then.
	 */
	private MallFullCutTagDto mCurrentTag;
	/**
	 * Parsed tags. Each tab's tag is its index into this array.
	 */
	private MallFullCutTagDto[] mTags;
	/**
	 * Latest product page as parsed, read by refreshProductView.
	 */
	private MallFullCutProductDto[] mMallIndexProductDtos;

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mOptions.placeholder(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.waterelephant_a_icon)));

		View view = inflater.inflate(R.layout.fragment_mall_activity_reduce, null);

		mRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refresh_view);
		mRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Asks for the next page of the current tag, using mIndex as already advanced by
				// the previous reply.
				loadProducts(mCurrentTag);

				// The indicator is closed after a fixed 500 ms, independent of the reply.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mRefreshScrollView.onRefreshComplete();
					}
				}, 500);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});

		ViewCompat.setOverScrollMode(mRefreshScrollView, ViewCompat.OVER_SCROLL_NEVER);
		// Only pull-from-end is allowed. refreshProductView switches to DISABLED once a short page
		// arrives, and selecting a tab turns pull-up back on.
		mRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ScrollView scrollView = mRefreshScrollView.getRefreshableView();
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		ViewCompat.setOverScrollMode(scrollView, ViewCompat.OVER_SCROLL_NEVER);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setVerticalScrollBarEnabled(false);

		view.findViewById(R.id.btn_special1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the product bound by refreshProductView; it is null while the
				// current first page has no item for this slot, so a click then is ignored.
				if (name1View.getTag() == null) {
					return;
				}
				MallFullCutProductDto mallIndexProductDto = (MallFullCutProductDto) name1View.getTag();
				Intent intent = new Intent(getContext(), MallDetailsWebActivity.class);
				// Featured items open the detail page by spec id. Grid items use skuId, which
				// refreshProductView copies from the same spec id.
				intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + mallIndexProductDto.getSpecId());
				getContext().startActivity(intent);
			}
		});
		view.findViewById(R.id.btn_special2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (name2View.getTag() == null) {
					return;
				}
				MallFullCutProductDto mallIndexProductDto = (MallFullCutProductDto) name2View.getTag();
				Intent intent = new Intent(getContext(), MallDetailsWebActivity.class);
				intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + mallIndexProductDto.getSpecId());
				getContext().startActivity(intent);
			}
		});
		view.findViewById(R.id.btn_special3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (name3View.getTag() == null) {
					return;
				}
				MallFullCutProductDto mallIndexProductDto = (MallFullCutProductDto) name3View.getTag();
				Intent intent = new Intent(getContext(), MallDetailsWebActivity.class);
				intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + mallIndexProductDto.getSpecId());
				getContext().startActivity(intent);
			}
		});

		mTopCouponsBtn = (BigMallActivityReduceCouponsView) view.findViewById(R.id.btn_top_coupons);
		// All three coupon views route a claim to receiveCoupons with the coupon detail they
		// display.
		mTopCouponsBtn.setOnGetCouponsListener(mallFullCutCouponsDetailDto -> receiveCoupons(mallFullCutCouponsDetailDto));

		mSmallCouponsBtn1 = (SmallMallActivityReduceCouponsView) view.findViewById(R.id.btn_coupons1);
		mSmallCouponsBtn1.setOnGetCouponsListener(mallFullCutCouponsDetailDto -> receiveCoupons(mallFullCutCouponsDetailDto));

		mSmallCouponsBtn2 = (SmallMallActivityReduceCouponsView) view.findViewById(R.id.btn_coupons2);
		mSmallCouponsBtn2.setOnGetCouponsListener(mallFullCutCouponsDetailDto -> receiveCoupons(mallFullCutCouponsDetailDto));

		mBackImageView = (ImageView) view.findViewById(R.id.back_image);

		mIndicatorTabLayout = (TabLayout) view.findViewById(R.id.indicator_tab);
		mIndicatorTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		name1View = (TextView) view.findViewById(R.id.name1);
		name2View = (TextView) view.findViewById(R.id.name2);
		name3View = (TextView) view.findViewById(R.id.name3);

		amount1View = (TextView) view.findViewById(R.id.amount1);
		amount2View = (TextView) view.findViewById(R.id.amount2);
		amount3View = (TextView) view.findViewById(R.id.amount3);

		oldAmount1View = (TextView) view.findViewById(R.id.old_amount1);
		// Original prices are drawn struck through; the same is done for the other two slots.
		oldAmount1View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		oldAmount2View = (TextView) view.findViewById(R.id.old_amount2);
		oldAmount2View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		oldAmount3View = (TextView) view.findViewById(R.id.old_amount3);
		oldAmount3View.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		image1View = (ImageView) view.findViewById(R.id.image1);
		image2View = (ImageView) view.findViewById(R.id.image2);
		image3View = (ImageView) view.findViewById(R.id.image3);

		mIndicatorTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Switching tag restarts paging: pull-up is turned back on, the page cursor
				// returns to 1, and that tag's first page is requested. Its reply then replaces
				// the featured slots and the grid.
				mRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				// The tab tag is the Integer index set when the tabs were built, turned back into
				// an int through its string form.
				int index = Integer.parseInt(String.valueOf(tab.getTag()));
				mIndex = DEFAULT_PAGE;
				mCurrentTag = mTags[index];
				loadProducts(mCurrentTag);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		CommonGridView gridView = (CommonGridView) view.findViewById(R.id.products);
		mSaleAdapter = new MallIndexHotSaleAdapter(getActivity(), R.layout.cell_mall_index_intro);
		gridView.setAdapter(mSaleAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MallIndexProductDto mallIndexProductDto = mSaleAdapter.getItem(position);

				Intent intent = new Intent(getContext(), MallDetailsWebActivity.class);
				intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + mallIndexProductDto.getSkuId());
				getContext().startActivity(intent);
			}
		});

		onRefreshView();

		return view;
	}

	@Override
	public void onResponse(int requestCode, String response) {
		switch (requestCode) {
			case HttpConstants.RequestCode.GET_MALL_FULL_CUT_COUPONS:
				// A null parse leaves the banner, title and coupon views as they were.
				mMallFullCutCouponsDto = LibGsonUtil.str2Obj(response, MallFullCutCouponsDto.class);

				if (mMallFullCutCouponsDto != null) {
					if (getOnGetTitleListener() != null) {
						getOnGetTitleListener().onGetTitle(mMallFullCutCouponsDto.getActivityName());
					}
					Glide.with(this).load(mMallFullCutCouponsDto.getBannerImg()).into(mBackImageView);

					// Coupons fill the views by position: index 0 goes to the large view, 1 and 2
					// to the small ones. Further coupons are not shown, and a view without a
					// coupon keeps its earlier content.
					if (mMallFullCutCouponsDto.getFullcutConpons() != null && mMallFullCutCouponsDto.getFullcutConpons().length > 0) {
						mTopCouponsBtn.refreshView(mMallFullCutCouponsDto.getFullcutConpons()[0]);
					}
					if (mMallFullCutCouponsDto.getFullcutConpons() != null && mMallFullCutCouponsDto.getFullcutConpons().length > 1) {
						mSmallCouponsBtn1.refreshView(mMallFullCutCouponsDto.getFullcutConpons()[1]);
					}
					if (mMallFullCutCouponsDto.getFullcutConpons() != null && mMallFullCutCouponsDto.getFullcutConpons().length > 2) {
						mSmallCouponsBtn2.refreshView(mMallFullCutCouponsDto.getFullcutConpons()[2]);
					}
				}
				break;
			case HttpConstants.RequestCode.GET_MALL_FULL_CUT_TAGS:
				// Old tabs are removed first so a reload does not duplicate them. TabLayout
				// selects the first tab added to an empty layout, which fires onTabSelected and
				// loads that tag's first page.
				mIndicatorTabLayout.removeAllTabs();

				mTags = LibGsonUtil.str2Obj(response, MallFullCutTagDto[].class);

				if (mTags != null && mTags.length > 0) {
					for (int i=0; i<mTags.length; i++) {
						TabLayout.Tab tab = mIndicatorTabLayout.newTab();
						tab.setText(mTags[i].getName());
						tab.setTag(i);
						mIndicatorTabLayout.addTab(tab);
					}
				}
				break;
			case HttpConstants.RequestCode.GET_MALL_FULL_CUT_PRODUCTS:
				mMallIndexProductDtos = LibGsonUtil.str2Obj(response, MallFullCutProductDto[].class);

				refreshProductView();
				break;
			case HttpConstants.RequestCode.GET_MALL_RECEIVE_FULL_CUT_COUPONS:
				// After a claim, the coupon list is requested again so the views show their new
				// state.
				loadCoupons();

				break;
		}
	}

	@Override
	public void onFailure(String requestCode, String tips) {

	}

	@Override
	public void onRefreshView() {
		if (!isVisible()) {
			return;
		}
	}

	@Override
	protected void onViewResume() {
		// Each resume reloads coupons and tags with the stored id. Rebuilding the tabs then
		// restarts the product list from page 1.
		loadData(mActivityId);
	}

	private void refreshProductView() {
		// Counts how many of the leading products went into featured slots (0 to 3). The grid
		// receives only the items after them.
		int isRequest = 0;
		// Only the first page touches the featured slots. A slot with no product has its tag,
		// texts and image cleared, so a click on it is ignored.
		if (mIndex == DEFAULT_PAGE) {
			String rmb = getString(R.string.repay_record_need_pay_money);
			if (mMallIndexProductDtos != null && mMallIndexProductDtos.length > 0) {
				isRequest++;
				MallFullCutProductDto mallIndexProductDto = mMallIndexProductDtos[0];
				name1View.setText(mallIndexProductDto.getProductName());
				name1View.setTag(mallIndexProductDto);
				amount1View.setText(String.format(rmb, mallIndexProductDto.getPrice()));
				oldAmount1View.setText(String.format(rmb, mallIndexProductDto.getProductPrice()));
				Glide.with(this).load(mallIndexProductDto.getImg()).apply(mOptions).into(image1View);
			} else {
				name1View.setTag(null);
				name1View.setText(null);
				amount1View.setText(null);
				oldAmount1View.setText(null);
				Glide.with(this).clear(image1View);
			}

			if (mMallIndexProductDtos != null && mMallIndexProductDtos.length > 1) {
				isRequest++;
				MallFullCutProductDto mallIndexProductDto = mMallIndexProductDtos[1];
				name2View.setTag(mallIndexProductDto);
				name2View.setText(mallIndexProductDto.getProductName());
				amount2View.setText(String.format(rmb, mallIndexProductDto.getPrice()));
				oldAmount2View.setText(String.format(rmb, mallIndexProductDto.getProductPrice()));
				Glide.with(this).load(mallIndexProductDto.getImg()).apply(mOptions).into(image2View);
			} else {
				name2View.setTag(null);
				name2View.setText(null);
				amount2View.setText(null);
				oldAmount2View.setText(null);
				Glide.with(this).clear(image2View);
			}

			if (mMallIndexProductDtos != null && mMallIndexProductDtos.length > 2) {
				isRequest++;
				MallFullCutProductDto mallIndexProductDto = mMallIndexProductDtos[2];
				name3View.setTag(mallIndexProductDto);
				name3View.setText(mallIndexProductDto.getProductName());
				amount3View.setText(String.format(rmb, mallIndexProductDto.getPrice()));
				oldAmount3View.setText(String.format(rmb, mallIndexProductDto.getProductPrice()));
				Glide.with(this).load(mallIndexProductDto.getImg()).apply(mOptions).into(image3View);
			} else {
				name3View.setTag(null);
				name3View.setText(null);
				amount3View.setText(null);
				oldAmount3View.setText(null);
				Glide.with(this).clear(image3View);
			}

			// For page 1 the grid is emptied, so the items added below replace the previous tag's
			// products.
			mSaleAdapter.clear();
		}

		// The cursor advances on every handled reply, including one that failed to parse, because
		// the null check comes after it.
		mIndex++;

		if (mMallIndexProductDtos == null) {
			return;
		}
		// With pages of 11: a page 1 of 11 items fills three slots and appends items 3 to 10 (8
		// items) to the grid. On page 2, isRequest is 0, so all items are appended. A page 1 of 2
		// items fills two slots and appends nothing, since 2 is not greater than 2.
		if (mMallIndexProductDtos.length > isRequest) {
			MallIndexProductDto[] mallIndexProductDtos = new MallIndexProductDto[mMallIndexProductDtos.length - isRequest];
			for (int i = 0; i + isRequest < mMallIndexProductDtos.length; i++) {
				MallFullCutProductDto mallFullCutProductDto = mMallIndexProductDtos[i + isRequest];
				// Each promotion product is copied into the grid's item type, with specId carried
				// as skuId and productPrice as the original price.
				mallIndexProductDtos[i] = new MallIndexProductDto();
				mallIndexProductDtos[i].setId(mallFullCutProductDto.getId());
				mallIndexProductDtos[i].setImg(mallFullCutProductDto.getImg());
				mallIndexProductDtos[i].setName(mallFullCutProductDto.getProductName());
				mallIndexProductDtos[i].setPrice(mallFullCutProductDto.getPrice());
				mallIndexProductDtos[i].setSkuId(mallFullCutProductDto.getSpecId());
				mallIndexProductDtos[i].setOriginalPrice(mallFullCutProductDto.getProductPrice());
			}
			mSaleAdapter.addAll(mallIndexProductDtos);
		}

		// A page shorter than 11 means no more pages follow, so pulling is disabled; page 2 with 5
		// items, for example. A null page has already returned above and leaves the mode
		// unchanged.
		if (mMallIndexProductDtos.length < DEFAULT_PAGE_NUM) {
			mRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	private void receiveCoupons(MallFullCutCouponsDetailDto mallFullCutCouponsDetailDto) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("activityId", mActivityId);
			jsonObject.put("couponId", mallFullCutCouponsDetailDto.getId());
		} catch (Exception ignore) {
		}
		// The reply to the claim is handled in onResponse, which reloads the coupons.
		listener.onPostHttp(HttpConstants.RequestCode.GET_MALL_RECEIVE_FULL_CUT_COUPONS, jsonObject);
	}

	private void loadCoupons() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("activityId", mActivityId);
		} catch (Exception ignore) {
		}
		listener.onPostHttp(HttpConstants.RequestCode.GET_MALL_FULL_CUT_COUPONS, jsonObject);
	}

	private void loadTags() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("activityId", mActivityId);
		} catch (Exception ignore) {
		}
		listener.onPostHttp(HttpConstants.RequestCode.GET_MALL_FULL_CUT_TAGS, jsonObject);
	}

	private void loadProducts(MallFullCutTagDto mallIndexTagsDto) {
		// With no tag selected yet, nothing is sent.
		if (mallIndexTagsDto == null) {
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("activityId", mActivityId);
			jsonObject.put("tagId", mallIndexTagsDto.getId());
			jsonObject.put("pageNo", mIndex);
			jsonObject.put("pageSize", DEFAULT_PAGE_NUM);
		} catch (Exception ignore) {
		}
		listener.onPostHttp(HttpConstants.RequestCode.GET_MALL_FULL_CUT_PRODUCTS, jsonObject);
	}

	public void loadData(String activityId) {
		// An empty argument keeps the stored id, so onViewResume can pass the field back in. With
		// no id stored at all, no request is sent.
		if (!TextUtils.isEmpty(activityId)) {
			mActivityId = activityId;
		}
		if (TextUtils.isEmpty(mActivityId)) {
			return;
		}
		loadCoupons();
		loadTags();
	}

	public void setActivityId(String activityId) {
		// Stores the id without checking it; the next loadData call uses it.
		this.mActivityId = activityId;
	}

}
