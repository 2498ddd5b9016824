/*
 * Shows one mall activity as a banner and tag tabs above a two-column pull-to-refresh grid of
 * products. loadData picks the request from the shared state: with no tag in mMallTagInfo it asks
 * for the activity itself, otherwise for one page of that tag's products at mCurrentPage. Requests
 * go out through the inherited listener. Answers come back in onResponse or onFailure. An activity
 * answer stores the activity, picks its first tag and calls loadData again, so the grid is filled
 * by the follow-up filter answers, page by page.
 */
package com.qb77.wallet.ui.fragment.mall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexActivityInfo;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.bean.MallTagInfo;
import com.qb77.wallet.constant.LoadingStatus;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.ui.adapter.MallIndexHotSaleAdapter;
import com.qb77.wallet.ui.dialog.MallHotFirstDialog;
import com.qb77.wallet.ui.fragment.HttpFragment;
import com.qb77.wallet.ui.view.IHorizontalTabNavigatorView;
import com.qb77.wallet.ui.view.TabLayout;
import com.qb77.wallet.view.LoadingHelperView;
import com.qb77.wallet.widget.HeaderGridView;
import com.qb77.wallet.widget.PullToRefreshHeaderGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MallHotActivityFragment extends HttpFragment {

    /**
     * Pages are numbered from 1. A filter answer that arrives while mCurrentPage equals this
     * clears the grid before adding its products.
     */
    private static final int DEFAULT_START_PAGE = 1;
    private static final int PAGE_SIZE = 20;


    /**
     * Used to post onRefreshComplete, so it runs after the refresh callback has returned rather
     * than inside it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private LoadingHelperView mLoadingHelperView;
    private ImageView mBannerView;
    private TabLayout mTitleIndicator;
    private TabLayout mTagGridView;
    private PullToRefreshHeaderGridView mRefreshGridView;
    private MallIndexHotSaleAdapter mHotAdapter;
    /**
     * Set only from activity answers whose id matches mActivityId, or from any activity answer in
     * single mode. While it is null, onRefreshView only switches the loading view.
     */
    private MallIndexActivityInfo mMallIndexActivityInfo;
    /**
     * Selected tag. It is taken from mMallIndexActivityInfo's tag array, so the identity check in
     * onResponse can find its index.
     */
    private MallTagInfo mMallTagInfo;
    private View mGoTopBtn;

    private String mActivityId;
    private String mType;
    private int mCurrentPage = DEFAULT_START_PAGE;
    private Bitmap mDefaultIcon;
    private MallIndexProductDto[] mProductInfos;
    /**
     * Moves from LOADING to ERROR only in onFailure. After a successful load, later failures
     * therefore never bring up the retry view.
     */
    private LoadingStatus mCurrentLoadingStatus = LoadingStatus.LOADING;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_hot_activity, null);
        // Decoded once here and used as the placeholder for tag images in TagAdapter.
        mDefaultIcon = BitmapFactory.decodeResource(getResources(), R.drawable.waterelephant_a_icon);
        mLoadingHelperView = (LoadingHelperView) view.findViewById(R.id.view_loading_helper);
        mLoadingHelperView.showContent();
        // Retry forces a fresh load, which resets the status to LOADING.
        mLoadingHelperView.setOnRetryClickListener(v -> initData(true));
        mRefreshGridView = (PullToRefreshHeaderGridView) view.findViewById(R.id.content);
        mTitleIndicator = (TabLayout) view.findViewById(R.id.header_indicator_tab);
        // Pull down reloads page 1 and pull up fetches the next page. onResponse drops to
        // PULL_FROM_START when the last tag runs out of products.
        mRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        // With two columns the header row covers grid positions 0 and 1, which is why item clicks
        // subtract 2.
        mRefreshGridView.getRefreshableView().setNumColumns(2);
        mGoTopBtn = view.findViewById(R.id.btn_go_top);
        mGoTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRefreshGridView.getRefreshableView().smoothScrollToPosition(0);
            }
        });

        // The header scrolls with the grid and holds the banner and the in-list tag row.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_hot, null);
        mRefreshGridView.getRefreshableView().addHeaderView(headerView);

        mBannerView = (ImageView) headerView.findViewById(R.id.banner);
        mTagGridView = (TabLayout) headerView.findViewById(R.id.indicator_tab);
        // One listener serves both tab rows, so choosing a tag in either keeps both in step. It
        // restarts at page 1 and loads that tag. The position indexes the same tag array the tabs
        // were built from in onRefreshView.
        IHorizontalTabNavigatorView.OnTabReselectedListener tabReselectedListener = new IHorizontalTabNavigatorView.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                mTitleIndicator.setCurrentItem(position);
                mTagGridView.setCurrentItem(position);
                mCurrentPage = DEFAULT_START_PAGE;
                mMallTagInfo = mMallIndexActivityInfo.getTagList()[position];
                loadData();
            }
        };
        mTagGridView.setOnTabReselectedListener(tabReselectedListener);
        mTitleIndicator.setOnTabReselectedListener(tabReselectedListener);
        mRefreshGridView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the header has scrolled away, the pinned title indicator appears, but only
                // when it holds more than one tab, and the go-top button appears with it. Back at
                // the top, both are hidden.
                if (firstVisibleItem > 0) {
                    if (mTitleIndicator.getVisibility() == View.GONE
                            && mTitleIndicator.getTabChildCount() > 1) {
                        mTitleIndicator.setVisibility(View.VISIBLE);
                    }
                    mGoTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mGoTopBtn.setVisibility(View.GONE);
                    if (mTitleIndicator.getVisibility() == View.VISIBLE) {
                        mTitleIndicator.setVisibility(View.GONE);
                    }
                }
            }
        });
        mHotAdapter = new MallIndexHotSaleAdapter(getActivity(), R.layout.cell_mall_index_normal);
        mRefreshGridView.setAdapter(mHotAdapter);
        mRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                mHandler.post(() -> mRefreshGridView.onRefreshComplete());
                // Resetting the page before loadData makes the answer replace the grid instead of
                // appending to it.
                mCurrentPage = DEFAULT_START_PAGE;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                mHandler.post(() -> mRefreshGridView.onRefreshComplete());
                // For example, after page 1 this sends pageNo 2, and because that is not the start
                // page the answer is appended.
                mCurrentPage++;
                loadData();
            }
        });

        mRefreshGridView.setOnItemClickListener((parent, v, position, id) -> {
            // the header row occupies the first two grid positions
            position = position - 2;
            if (position < 0) {
                return;
            }
            // After the shift, grid position 5 becomes adapter item 3.
            MallIndexProductDto dto = mHotAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), MallDetailsWebActivity.class);
            // The detail URL is the base H5 address followed directly by the product's sku id.
            intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + dto.getSkuId());
            startActivity(intent);
        });

        // Forced, so the first load does not depend on isAdded.
        initData(true);
        return view;
    }

    /**
     * Switching activity clears the tag, so loadData asks for the whole activity first. Unforced,
     * it only loads while the fragment is attached; otherwise the forced load in onCreateView uses
     * the stored id.
     */
    public void setActivityId(String activityId) {
        mActivityId = activityId;
        mMallTagInfo = null;
        mCurrentPage = DEFAULT_START_PAGE;
        initData(false);
    }

    /**
     * Read only when the activity id is "0", and only by requests sent after it is set.
     */
    public void setType(String type) {
        mType = type;
    }

    private void initData(boolean isForce) {
        // isForce lets onCreateView and the retry button load whether or not the fragment is
        // attached.
        if(isAdded() || isForce) {
            mCurrentLoadingStatus = LoadingStatus.LOADING;
            loadData();
            onRefreshView();
        }
    }

    private void loadData() {
        // With no tag yet, the activity answer chooses the first tag and triggers the filtered
        // request itself.
        if (mMallTagInfo == null) {
            loadAllProducts();
        } else {
            loadFilterProducts(mMallTagInfo.getId());
        }
    }

    @Override
    protected void onViewResume() {
    }

    @Override
    public void onFailure(String url, String errorMsg) {
        // Only a failure during a load switches to the retry view.
        if (mCurrentLoadingStatus == LoadingStatus.LOADING) {
            mCurrentLoadingStatus = LoadingStatus.ERROR;
            onRefreshView();
        }
    }

    @Override
    public void onResponse(int reqId, String response) {
        switch (reqId) {
            case HttpConstants.RequestCode.GET_MALL_ACTIVITY:
                MallIndexActivityInfo mallIndexActivityInfo = LibGsonUtil.str2Obj(response, MallIndexActivityInfo.class);
                // Drops stale answers: an answer for activity "7" arriving after
                // setActivityId("8") returns without touching any state, unless in single mode.
                if (isSingle || mallIndexActivityInfo.getId().equals(mActivityId)) {
                    mMallIndexActivityInfo = mallIndexActivityInfo;
                } else {
                    return;
                }
                if(getOnGetTitleListener() != null) {
                    getOnGetTitleListener().onGetTitle(mMallIndexActivityInfo.getName());
                }
                // Choosing the first tag sends the page-1 filter request. An activity with no tags
                // puts no products in the grid.
                if (mMallIndexActivityInfo.getTagList() != null && mMallIndexActivityInfo.getTagList().length > 0) {
                    mCurrentPage = DEFAULT_START_PAGE;
                    mMallTagInfo = mMallIndexActivityInfo.getTagList()[0];
                    loadData();
                }
                mCurrentLoadingStatus = LoadingStatus.SUCCESS;
                //弹出对话框
                if (mMallIndexActivityInfo.isFirst() && !TextUtils.isEmpty(mMallIndexActivityInfo.getMsg())) {
                    // Any exception from building or showing the dialog is caught, so the refresh
                    // below still runs.
                    try {
                        MallHotFirstDialog mallHotFirstDialog = new MallHotFirstDialog(getActivity());
                        mallHotFirstDialog.initText(mMallIndexActivityInfo.getMsg());
                        mallHotFirstDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                onRefreshView();
                break;
            case HttpConstants.RequestCode.GET_MALL_ACTIVITY_FILTER:
                mProductInfos = LibGsonUtil.str2Obj(response, MallIndexProductDto[].class);
                // Accepts an empty or null answer, or one whose first product belongs to the
                // current activity. Products of another activity are ignored.
                if (mProductInfos == null
                        || mProductInfos.length <= 0
                        || mProductInfos[0].getActivityId().equals(mMallIndexActivityInfo.getId())) {
                    if (mCurrentPage == DEFAULT_START_PAGE) {
                        mHotAdapter.clear();
                    }
                    if (mProductInfos != null) {
                        mHotAdapter.addAll(mProductInfos);
                        // On an empty page the current tag is looked up in the tag list. If it is
                        // the last tag, pull-up is switched off. Otherwise, in single mode, the
                        // tag row is asked to click tab i + 1. With three tags and tag 1 empty,
                        // single mode moves on to tag 2; if tag 2 is also empty, only pull-down
                        // remains.
                        if (mProductInfos.length == 0) {
                            for (int i = 0; i < mMallIndexActivityInfo.getTagList().length; i++) {
                                MallTagInfo tagInfo = mMallIndexActivityInfo.getTagList()[i];
                                // Reference comparison works because mMallTagInfo is always an
                                // element of this same array.
                                if (mMallTagInfo == tagInfo) {
                                    if (i == mMallIndexActivityInfo.getTagList().length - 1) {
                                        mRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    } else {
                                        if (isSingle) {
                                            mTagGridView.performClick(i + 1);
                                        }
                                    }
                                    break;
                                }
                            }
                        } else {
                            // A non-empty page switches pull-up back on, including after an
                            // earlier empty tag.
                            mRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the loaded activity's id, so mMallIndexActivityInfo must already be set. Callers reach
     * this only after an activity answer has chosen a tag.
     */
    private void loadFilterProducts(String tagId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tagId", tagId);
            jsonObject.put("activityId", mMallIndexActivityInfo.getId());
            jsonObject.put("pageNo", mCurrentPage);
            jsonObject.put("pageSize", PAGE_SIZE);
            jsonObject.put("version", 1);
        } catch (Exception e) {
        }
        listener.onGetHttp(HttpConstants.RequestCode.GET_MALL_ACTIVITY_FILTER, jsonObject);
    }

    private void loadAllProducts() {
        // Without an activity id no request is sent and the view stays as it is.
        if(TextUtils.isEmpty(mActivityId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("activityId", mActivityId);
            // The type goes along only for activity id "0" and only when a type was set.
            if(mActivityId.equals("0")
                    && !TextUtils.isEmpty(mType)) {
                jsonObject.put("type", mType);
            }
            jsonObject.put("pageNo", mCurrentPage);
            jsonObject.put("pageSize", PAGE_SIZE);
            jsonObject.put("version", 1);
        } catch (Exception e) {
        }
        listener.onGetHttp(HttpConstants.RequestCode.GET_MALL_ACTIVITY, jsonObject);
    }

    @Override
    public void onRefreshView() {
        // A failed first load shows the retry view, which reloads; any other state the content.
        if (mCurrentLoadingStatus == LoadingStatus.ERROR) {
            mLoadingHelperView.showRetryView();
        } else {
            mLoadingHelperView.showContent();
        }
        // Nothing else is drawn until the activity is known.
        if (mMallIndexActivityInfo == null) {
            return;
        }
        // The banner shows the activity's inner image, with the default banner, decoded again on
        // each refresh, as its placeholder.
        RequestOptions options = new RequestOptions();
        options.placeholder(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.bg_banner_default)));
        Glide.with(this)
                .load(mMallIndexActivityInfo.getInnerImg())
                .apply(options)
                .into(mBannerView);
        if (mMallIndexActivityInfo.getTagList() != null) {
            // A single tag hides the in-list tag row and leaves the title indicator unfilled, so
            // the tab-count check in onScroll keeps it hidden.
            if (mMallIndexActivityInfo.getTagList().length == 1) {
                mTagGridView.setVisibility(View.GONE);
            } else {
                mTagGridView.setVisibility(View.VISIBLE);
                List<IHorizontalTabNavigatorView.Tab> tags = new ArrayList<>();
                for (MallTagInfo tagInfo : mMallIndexActivityInfo.getTagList()) {
                    tags.add(new IHorizontalTabNavigatorView.Tab(tagInfo.getTagName(), tagInfo.getTagCode()));
                }
                mTagGridView.notifyDataSetChanged(tags);
                // The pinned title indicator receives tags only in single mode.
                if(isSingle) {
                    mTitleIndicator.notifyDataSetChanged(tags);
                }
            }
        }
    }

    /**
     * When true, activity answers are accepted regardless of id, the title indicator is filled,
     * and an empty tag advances to the next one.
     */
    private boolean isSingle = false;

    public void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    /**
     * Adapter that shows each tag's image, using mDefaultIcon as the placeholder while it loads.
     */
    private class TagAdapter extends ArrayAdapter<MallTagInfo> {
        private int mLayoutId;

        public TagAdapter(@NonNull Context context, int layout) {
            super(context, layout);
            mLayoutId = layout;
        }

        @NonNull
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
            // Recycled rows are reused, and only missing ones are inflated.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.cell_mall_tag, null);
            }
            MallTagInfo mallTagInfo = getItem(i);
            ImageView pic = (ImageView) view.findViewById(R.id.pic);
            RequestOptions options = new RequestOptions();
            options.placeholder(new BitmapDrawable(getResources(), mDefaultIcon));
            Glide.with(getContext()).load(mallTagInfo.getTagImg()).apply(options).into(pic);
            return view;
        }
    }
}
