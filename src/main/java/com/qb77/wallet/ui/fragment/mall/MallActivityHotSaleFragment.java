/*
 * Shows a paged, pull-to-refresh list of hot-sale products held in MallIndexHotSaleAdapter. The
 * first load and a pull-down request page 1, while a pull-up moves mIndex forward before it
 * requests. onHttpResponse moves mIndex back on a null result, limits the mode to pull-down after
 * a short page, clears the adapter on page 1 and appends the parsed products. A go-top button
 * appears once the list has scrolled past its first item. Pressing it starts a smooth scroll, and
 * isGoTop then triggers one snap to position 1 when scrolling stops. Tapping a row opens that
 * product's detail web page.
 */
package com.qb77.wallet.ui.fragment.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.ui.adapter.MallIndexHotSaleAdapter;
import com.qb77.wallet.ui.fragment.RefreshFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-活动推荐
 */

public class MallActivityHotSaleFragment extends RefreshFragment {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PullToRefreshListView mContainer;
    private MallIndexHotSaleAdapter mSaleAdapter;

    private int DEFAULT_PAGE_NO = 1;
    private int DEFAULT_PAGE_NUM = 20;
    /**
     * The 1-based page that loadData sends as pageNo.
     */
    private int mIndex = DEFAULT_PAGE_NO;
    private View mGoTopBtn;
    /**
     * Set by the go-top button and cleared the next time scrolling goes idle, so the snap to
     * position 1 happens once per press.
     */
    private boolean isGoTop = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mall_activity_hot_sale, null);

        mGoTopBtn = rootView.findViewById(R.id.btn_go_top);
        mGoTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Smooth-scrolls toward position 2; the final jump to position 1 is made in
                // onScrollStateChanged when the list stops.
                isGoTop = true;
                ((ListView)mContainer.getRefreshableView()).smoothScrollToPosition(2);
            }
        });

        mContainer = (PullToRefreshListView) rootView.findViewById(R.id.content);
        mContainer.setMode(PullToRefreshBase.Mode.BOTH);

        mSaleAdapter = new MallIndexHotSaleAdapter(getActivity(), R.layout.cell_mall_index_hot_sale);
        mContainer.setAdapter(mSaleAdapter);

        mContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIndex = DEFAULT_PAGE_NO;
                loadData();
                // Turns pull-up back on, since a short page earlier may have limited the mode to
                // pull-down.
                mContainer.setMode(PullToRefreshBase.Mode.BOTH);
                mHandler.postDelayed(() -> mContainer.onRefreshComplete(), 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before loadData, which reads mIndex into the request.
                mIndex ++;
                loadData();
                // The spinner closes after a fixed 500 ms whatever the response timing.
                mHandler.postDelayed(() -> mContainer.onRefreshComplete(), 500);
            }
        });

        mContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent jumpIntent = new Intent(getContext(), MallDetailsWebActivity.class);
                jumpIntent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS +
                        ((MallIndexProductDto)mSaleAdapter.getItem(position - 1)).getSkuId());
                getContext().startActivity(jumpIntent);
            }
        });

        mContainer.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Acts only on the first idle state after a go-top press; ordinary scrolling never
                // snaps.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isGoTop){
                    isGoTop = false;
                    ((ListView)mContainer.getRefreshableView()).setSelection(1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button shows whenever the first visible item is past index 0 and hides at
                // the very top.
                if(firstVisibleItem > 0){
                    mGoTopBtn.setVisibility(View.VISIBLE);
                }else{
                    mGoTopBtn.setVisibility(View.GONE);
                }
            }
        });


        // The first request uses page 1, because mIndex starts there.
        loadData();
        return rootView;
    }

    @Override
    public void onRefreshView() {

    }

    public void onHttpResponse(int type, Object result) {
        // Responses of any other request type are ignored.
        if(type != 139)
            return;
        // A null result is treated as a failure: a load-more page is rolled back so the next
        // pull-up retries it.
        if(result == null) {
            if (mIndex > DEFAULT_PAGE_NO) {
                mIndex--;
            }
            return;
        }

        JSONArray jsonArray = null;
        try {
            // A parse failure leaves jsonArray null, which keeps only pull-down; on page 1 the
            // adapter is still cleared and nothing is added.
            jsonArray = new JSONArray(String.valueOf(result));
        } catch (Exception e) {
        }

        // With a page size of 20, a page of 20 keeps pull-up, while a page of 13 or an unreadable
        // result allows only pull-down.
        if (jsonArray != null && jsonArray.length() == DEFAULT_PAGE_NUM) {
            mContainer.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            // TODO: 是否禁止加载更多
            mContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        if (mIndex == DEFAULT_PAGE_NO) {
            // Clearing on page 1 before adding makes a refresh replace the list instead of
            // doubling it.
            mSaleAdapter.clear();
        }

        if (jsonArray != null) {
            // The array is serialised back to a string and mapped by Gson into product DTOs, which
            // are appended after any earlier pages.
            MallIndexProductDto[] dtos = LibGsonUtil.str2Obj(jsonArray.toString(), MallIndexProductDto[].class);
            mSaleAdapter.addAll(dtos);
        }
    }

    private void loadData() {
        JSONObject params = new JSONObject();
        try {
            params.put("pageNo", mIndex);
            params.put("pageSize", DEFAULT_PAGE_NUM);
        } catch (Exception e) {
        }
        // Sends pageNo and pageSize under the hot-sale list request code through the inherited
        // listener.
        listener.onGetHttp(HttpConstants.RequestCode.GET_MALL_HOT_SALE_LIST, params);
    }

}
