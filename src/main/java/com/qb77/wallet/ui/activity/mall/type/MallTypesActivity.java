/*
 * Shows a two-pane mall category browser: a RecyclerView of top-level categories and a ListView of
 * the selected category's children, headed by an optional promotional banner. Setting up the views
 * starts the category tree request. Its response fills mTotalTrees, and onRefreshView then loads
 * the top list and selects the first entry. Every selection, whether from a tap or from that first
 * call, goes through onSubTypeClick, which rebuilds the banner and the child list. Each resume
 * also re-requests the cart count and search hint shown in the header.
 */
package com.qb77.wallet.ui.activity.mall.type;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.MallTypeTreeDto;
import com.qb77.wallet.bean.ProCategoryActivityDto;
import com.qb77.wallet.bean.ShoppingCartNumInfo;
import com.qb77.wallet.callback.RecyclerItemClickListener;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.mall.hot.MallHotActivity;
import com.qb77.wallet.ui.adapter.MallTopTypeListAdapter;
import com.qb77.wallet.ui.adapter.MallTypeAdapter;
import com.qb77.wallet.ui.view.MallShoppingHeader;
import com.qb77.wallet.view.LoadingHelperView;
import com.qb77.wallet.http.HttpConstants;

public class MallTypesActivity extends RefreshActivity {
    private MallShoppingHeader mShoppingHeader;
    private LoadingHelperView mLoadingHelperView;
    private ListView mSubTypeContainer;
    private ImageView mBannerView;

    /**
     * Top-level categories from the latest tree response. It is null until the first response
     * arrives and is replaced, not merged, by each later one.
     */
    private MallTypeTreeDto[] mTotalTrees;
    private MallTypeAdapter mTypeAdapter;
    private MallTopTypeListAdapter mTopTypeAdapter;

    /**
     * Bound to the main looper, so the delayed child-list fill in onSubTypeClick runs on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private RequestOptions mRequestOptions = new RequestOptions();

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_mall_types);
    }

    @Override
    public void initView() {
        initActionBar();
        setTitle(getString(R.string.types_activity_title));
        mShoppingHeader = (MallShoppingHeader) findViewById(R.id.header_shopping);
        mShoppingHeader.setBackgroundColor(Color.WHITE);
        mShoppingHeader.showBackBtn();
        mLoadingHelperView = (LoadingHelperView) findViewById(R.id.view_loading_helper);
        mLoadingHelperView.showContent();
        mSubTypeContainer = (ListView) findViewById(R.id.sub_types);
        // Inflated without a parent and added as a ListView header, so the banner sits above the
        // first child row and scrolls with the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_mall_type_banner, null);
        mBannerView = (ImageView) headerView.findViewById(R.id.banner);
        mSubTypeContainer.addHeaderView(headerView);
        mTypeAdapter = new MallTypeAdapter(this);
        mSubTypeContainer.setAdapter(mTypeAdapter);

        RecyclerView topTypeContainer = (RecyclerView) findViewById(R.id.types_list);
        topTypeContainer.setLayoutManager(new LinearLayoutManager(this));
        mTopTypeAdapter = new MallTopTypeListAdapter(this);
        topTypeContainer.setAdapter(mTopTypeAdapter);
        // A tap on a top-level row passes its adapter position to onSubTypeClick; long presses are
        // ignored.
        topTypeContainer.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onSubTypeClick(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Placeholder shown in the banner while Glide loads an activity image. It is decoded once
        // here from the default banner drawable.
        mRequestOptions.placeholder(new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.bg_banner_default)));

        // Starts the tree request; the result comes back to onResponse under GET_MALL_TREE.
        loadData();
    }

    @Override
    protected void onResume() {
        // Requesting the cart count here, rather than in initView, re-fetches it each time this
        // screen returns to the foreground.
        super.onResume();
        loadShopingCartNum();//加载购物车商品数量
    }

    private void loadShopingCartNum() {
        onPostHttp(HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void loadData() {
        onGetHttp(HttpConstants.RequestCode.GET_MALL_TREE);
    }

    @Override
    public void onResponse(int mark, Object reponse) {
        super.onResponse(mark, reponse);
        switch (mark) {
            case HttpConstants.RequestCode.GET_MALL_TREE:
                // A response of any other type is dropped, and the current lists stay as they are.
                if (reponse == null || !(reponse instanceof MallTypeTreeDto)) {
                    return;
                }
                MallTypeTreeDto tree = (MallTypeTreeDto) reponse;
                // Only the root's children are kept; the root node itself is never shown.
                mTotalTrees = tree.getChildren();
                onRefreshView();
                break;
            case HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM:
                if (reponse == null) {
                    return;
                }
                // The cart response is treated as text: String.valueOf turns it into JSON, which
                // Gson maps to ShoppingCartNumInfo. Its count becomes the header number and its
                // search value becomes the header's query text.
                ShoppingCartNumInfo shoppingCartNumInfo = LibGsonUtil.str2Obj(String.valueOf(reponse), ShoppingCartNumInfo.class);
                mShoppingHeader.setNum(shoppingCartNumInfo.getCount());
                mShoppingHeader.setQueryText(shoppingCartNumInfo.getSearch());
                break;
        }
    }

    private void onSubTypeClick(int position) {
        // Marks the tapped row as selected and empties the child list before setting up the banner
        // and children for the new category.
        final MallTypeTreeDto topTree = mTopTypeAdapter.getItem(position);
        mTopTypeAdapter.selectItem(position);
        mTypeAdapter.clear();

        final ProCategoryActivityDto activityDto = topTree.getCategoryActivityDto();
        // The banner is shown only when the category has an activity with a non-empty image URL;
        // otherwise it is hidden.
        if (activityDto != null && !TextUtils.isEmpty(activityDto.getImage())) {
            mBannerView.setVisibility(View.VISIBLE);
            Glide.with(this).load(activityDto.getImage()).apply(mRequestOptions).into(mBannerView);
        } else {
            mBannerView.setVisibility(View.GONE);
        }
        // A new listener replaces the previous one on every selection and captures this category's
        // activity. If there is no activity, a click does nothing; otherwise the activity's id and
        // name are passed to MallHotActivity as extras.
        mBannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityDto == null) {
                    return;
                }
                Intent intent = new Intent(MallTypesActivity.this, MallHotActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("activityId", activityDto.getId());
                intent.putExtra("title", activityDto.getName());
                startActivity(intent);
            }
        });

        // A category without children leaves the list empty and shows no loading dialog.
        if (topTree.getChildren() == null || topTree.getChildren().length == 0) {
            return;
        }
        // The children are added 50 ms later through mHandler, after the loading dialog is shown,
        // and the same posted task dismisses the dialog. For example, tapping a category with 5
        // children clears the list at once and adds all 5 when the delay ends.
        showLoadingDialog();
        mHandler.postDelayed(() -> {
            MallTypeTreeDto[] datas = topTree.getChildren();
            if (datas != null && datas.length > 0) {
                mTypeAdapter.addAll(datas);
            }
            dismissLoadingDialog();
        }, 50L);
    }

    @Override
    public void onRefreshView() {
        // Nothing happens until a tree with at least one top-level category has arrived.
        if (mTotalTrees == null || mTotalTrees.length == 0) {
            return;
        }
        mTopTypeAdapter.addDatas(mTotalTrees);
        // Selects the first category so the child list is filled without a tap.
        onSubTypeClick(0);
    }
}
