/*
 * Shows a paged, pull-to-refresh stack of activity sections whose views are built by the parent
 * class. onCreateView wraps a vertical LinearLayout inside the refreshable ScrollView and hands it
 * out through getChoiceViewGroup. The first load, a pull-down and the end of a seckill countdown
 * all go through loadFromStart, which goes back to page 1. A pull-up moves mIndex forward and
 * requests the next page. onResponse replaces the sections on page 1 and appends them on later
 * pages, and onFailure moves mIndex back, so mIndex is the state that every path shares.
 */
package com.qb77.wallet.ui.fragment.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.R;
import com.qb77.wallet.http.HttpConstants;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-活动推荐
 */

public class MallActivityChoiceFragment extends MallActivityChoiceParentFragment {

    /**
     * Bound to the main looper so the delayed onRefreshComplete calls run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PullToRefreshScrollView mContainer;


    private LinearLayout mContentView;

    private int DEFAULT_PAGE_NO = 1;
    private int DEFAULT_PAGE_NUM = 20;
    /**
     * The 1-based page currently requested; loadData reads it into pageNo, so it must be set
     * before each request.
     */
    private int mIndex = DEFAULT_PAGE_NO;

    @Override
    public void onFailure(String code, String msg) {
        // Undoes the pull-up increment so the next pull-up asks for the same page again; for
        // example, if page 3 fails, mIndex drops back to 2. Page 1 never goes below 1.
        if (mIndex > DEFAULT_PAGE_NO) {
            mIndex--;
        }
    }

    @Override
    public void onRefreshView() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mall_activity_choice, null);
        mContainer = (PullToRefreshScrollView) root.findViewById(R.id.content);
        // Pull-down reloads from page 1 and pull-up loads the next page; onResponse may later
        // narrow this to pull-down only.
        mContainer.setMode(PullToRefreshBase.Mode.BOTH);

        mContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadFromStart();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The increment must come before loadData, which sends mIndex as the page number.
                mIndex++;
                loadData();
                // The spinner is closed after a fixed 500 ms, whether or not the response has
                // arrived.
                mHandler.postDelayed(() -> mContainer.onRefreshComplete(), 500);
            }
        });

        ViewCompat.setOverScrollMode(mContainer, ViewCompat.OVER_SCROLL_NEVER);

        ScrollView refreshView = mContainer.getRefreshableView();
        // Stops any child view of the scroll view from taking focus.
        refreshView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ViewCompat.setOverScrollMode(refreshView, ViewCompat.OVER_SCROLL_NEVER);
        refreshView.setHorizontalScrollBarEnabled(false);
        refreshView.setVerticalScrollBarEnabled(false);

        // The container that getChoiceViewGroup returns; the parent class adds section views to it
        // and clears them from it.
        mContentView = new LinearLayout(getActivity());
        mContentView.setOrientation(LinearLayout.VERTICAL);
        refreshView.addView(mContentView);

        loadFromStart();
        return root;
    }

    private void loadFromStart() {
        mIndex = DEFAULT_PAGE_NO;
        loadData();
        // Turns pull-up back on, since an earlier short page may have limited the mode to
        // pull-down.
        mContainer.setMode(PullToRefreshBase.Mode.BOTH);
        mHandler.postDelayed(() -> mContainer.onRefreshComplete(), 500);
    }

    @Override
    protected void onSecKillTimeOut() {
        loadFromStart();
    }

    @Override
    public void onResponse(int type, String result) {
        // Responses of any other request type are ignored, and an empty result leaves the current
        // sections untouched.
        if (type != 137)
            return;

        if (TextUtils.isEmpty(result))
            return;

        JSONArray jsonArray = null;
        try {
            // A parse failure leaves jsonArray null. That counts as a short page, and on page 1 it
            // still clears the container.
            jsonArray = new JSONArray(result);
        } catch (Exception e) {
        }

        // a short or missing page means there is nothing more to load
        if (jsonArray == null || jsonArray.length() != DEFAULT_PAGE_NUM) {
            // With a page size of 20, a page of 20 items keeps both directions, while a page of 7
            // items or a null array leaves only pull-down.
            mContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // Page 1 replaces all sections; any later page appends below the existing ones.
        if (mIndex == DEFAULT_PAGE_NO) {
            handleChoiceInfo(jsonArray, false);
        } else {
            handleChoiceInfo(jsonArray, true);
        }

    }

    private void loadData() {
        JSONObject params = new JSONObject();
        try {
            params.put("pageNo", mIndex);
            params.put("pageSize", DEFAULT_PAGE_NUM);
        } catch (Exception e) {
        }
        // Sends pageNo and pageSize through the inherited listener under the choice-list request
        // code.
        listener.onGetHttp(HttpConstants.RequestCode.GET_MALL_CHOICE_LIST, params);
    }

    @Override
    protected void onViewResume() {

    }

    @Override
    protected ViewGroup getChoiceViewGroup() {
        return mContentView;
    }


}
