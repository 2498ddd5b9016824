/*
 * Lists mall products in pages of 20, by category when the intent carries no query words and by
 * search otherwise, with sort buttons and a right-hand drawer of brand tags. Every reload reaches
 * loadData through resetData or a pull gesture. loadData builds the list or search request from
 * shared state: page index, sort key and order, and brand ids. onResponse appends the page and
 * decides whether pull-up stays enabled. Opening the drawer sets isBrandOpen, so the next filter
 * or search reply fills the brand tags rather than the products, and onFailure steps the page
 * back.
 */
package com.qb77.wallet.ui.activity.mall.list;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.BrandFilterDto;
import com.qb77.wallet.bean.HotSearchDto;
import com.qb77.wallet.bean.MallIndexProductDto;
import com.qb77.wallet.bean.MallQueryListDto;
import com.qb77.wallet.bean.ShoppingCartNumInfo;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.ui.adapter.MallIndexIntroAdapter;
import com.qb77.wallet.ui.view.MallShoppingHeader;
import com.qb77.wallet.ui.view.MallTagView;
import com.qb77.wallet.view.LoadingHelperView;

import java.util.List;

import org.json.JSONObject;

public class MallListActivity extends RefreshActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, DrawerLayout.DrawerListener {
    /**
     * A reply shorter than this is taken as the last page: pull-up is turned off and the end
     * footer is shown.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;
    /**
     * Page numbers sent to the server start at 1, and a page-1 reply clears the adapter before
     * adding rows.
     */
    private static final int DEFAULT_START = 1;

    private MallShoppingHeader mShoppingHeader;
    private LoadingHelperView mLoadingHelperView;
    private PullToRefreshListView mPullToRefreshListView;
    private MallIndexIntroAdapter mMallListAdapter;

    private View mRightDrawer;
    private MallTagView mBrandView;
    private ImageView mPriceFlagView;
    private DrawerLayout mRootLayout;
    private View mFooterView;
    private View mEmptyView;
    private View mPriceFilterView;

    /**
     * Current 1-based page number. Pull-up adds one before loading, while pull-down and resetData
     * set it back to DEFAULT_START.
     */
    private int mIndex = 1;
    /**
     * Search text from the intent. When it is empty the screen works in category mode and uses
     * mCategoryId instead.
     */
    private String mQueryWords;
    private String mCategoryId;
    /**
     * Sort field chosen by the buttons: "price", "sales" or "newProd"; null means the default
     * order.
     */
    private String mSortTypeKey;
    private SortType mSortType;
    /**
     * Comma-separated ids of the brand tags chosen in the drawer, or null when none are chosen;
     * see getBrandIdParam.
     */
    private String mBrandIds = null;
    /**
     * Set when the drawer opens, and cleared when a filter or search reply or any failure arrives.
     * While it is set, a search reply is read for brand filters only and does not touch paging.
     */
    private boolean isBrandOpen = false;
    /**
     * True while a product page (106 or 131 for the list) is in flight, so that only its failure
     * moves the page counter back.
     */
    private boolean isPaging = false;

    /**
     * Sort directions, each holding the text sent as sortOrders.
     */
    private enum SortType {
        ASC("asc"), DES("desc");

        private String mType;

        SortType(String type) {
            mType = type;
        }

        public String getType() {
            return mType;
        }
    }

    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_mall_list);
        mQueryWords = getIntent().getStringExtra("data");
        mCategoryId = getIntent().getStringExtra("category_id");
    }

    @Override
    public void initView() {
        initActionBar();

        setTitle(getString(R.string.mall_list_title));

        mShoppingHeader = (MallShoppingHeader) findViewById(R.id.header_shopping);
        mShoppingHeader.showBackBtn();
        mShoppingHeader.setQueryText(mQueryWords);

        mLoadingHelperView = (LoadingHelperView) findViewById(R.id.view_loading_helper);
        mLoadingHelperView.showContent();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.product_list);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.getRefreshableView().setDivider(null);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.dp_12));
        // List positions are shifted by one relative to the adapter, so position 1 is item 0.
        // Positions outside the adapter range, such as the header or the added footer, are
        // ignored. The details URL is the base details URL with the product id appended.
        mPullToRefreshListView.setOnItemClickListener((parent, view, position, id) -> {
            int itemPosition = position - 1;
            if (itemPosition < 0 || itemPosition >= mMallListAdapter.getCount()) {
                return;
            }
            MallIndexProductDto productDto = mMallListAdapter.getItem(itemPosition);
            Intent intent = new Intent(MallListActivity.this, MallDetailsWebActivity.class);
            intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + productDto.getId());
            startActivity(intent);
        });
        mPullToRefreshListView.setOnRefreshListener(this);
        // The footer must exist before resetData below, because onResponse shows or hides
        // mFooterView.
        initListFooter(mPullToRefreshListView);
        mMallListAdapter = new MallIndexIntroAdapter(this, R.layout.cell_mall_index_introduce);
        mPullToRefreshListView.setAdapter(mMallListAdapter);

        mRootLayout = (DrawerLayout) findViewById(R.id.rootLayout);
        mRootLayout.addDrawerListener(this);
        mRightDrawer = findViewById(R.id.right_drawer);
        mEmptyView = findViewById(R.id.view_empty_search);

        findViewById(R.id.btn_brand_filter).setOnClickListener(this);
        mPriceFilterView = findViewById(R.id.btn_price_filter);
        mPriceFilterView.setOnClickListener(this);
        findViewById(R.id.btn_default).setOnClickListener(this);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_sales_filter).setOnClickListener(this);
        findViewById(R.id.btn_news_filter).setOnClickListener(this);
        findViewById(R.id.btn_go_top).setOnClickListener(this);
        mPriceFlagView = (ImageView) findViewById(R.id.flag_price_view);
        // The price arrow is enabled only while price sorting is active, and its selected state
        // marks ascending order.
        mPriceFlagView.setEnabled(false);
        mBrandView = (MallTagView) findViewById(R.id.brand_grid_view);
        // Each change in the tag selection rebuilds mBrandIds, but nothing reloads until the
        // drawer's OK button does.
        mBrandView.setOnChooseListener(tagView1 -> {
            mBrandIds = getBrandIdParam(mBrandView.getCurrentSearchDtos());
        });
        findViewById(R.id.btn_default).setSelected(true);
        // Loads page 1 with the default order and no brand filter.
        resetData();
    }

    /**
     * Joins the ids of the chosen tags with commas and no trailing comma. Ids 3, 7 and 9 give
     * "3,7,9", one id gives just that id, and an empty list gives an empty string.
     */
    private String getBrandIdParam(List<HotSearchDto> hotSearchDtoList) {
        String result = "";
        StringBuilder builder = new StringBuilder(result);

        if (hotSearchDtoList.size() > 0) {
            builder.append(hotSearchDtoList.get(0).getId());
        }

        if (hotSearchDtoList.size() > 1) {
            for (int i = 1; i < hotSearchDtoList.size(); i++) {
                builder.append(",");
                builder.append(hotSearchDtoList.get(i).getId());
            }
        }

        result = builder.toString();
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart count and search hint are fetched on every resume, so returning from another
        // screen fetches them again.
        loadShopingCartNum();
    }

    private void loadShopingCartNum() {
        onPostHttp(HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM);
    }

    /**
     * Unlike pull-down, this clears the adapter at once, so the old rows disappear before the
     * page-1 reply arrives.
     */
    private void resetData() {
        mIndex = DEFAULT_START;
        mMallListAdapter.clear();
        loadData();
    }

    /**
     * Builds the request for page mIndex. Category mode calls GET_MALL_LIST with categoryId and
     * brandIds, and search mode calls GET_MALL_SEARCH with the query as content. isPaging is not
     * set while the drawer is open, because that request is for brand filters, so its failure does
     * not move the page.
     */
    private void loadData() {
        if (!isBrandOpen) {
            isPaging = true;
        }
        if (TextUtils.isEmpty(mQueryWords)) {
            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("categoryId", mCategoryId);
                // org.json drops a key put with a null value, so when no brands are chosen
                // brandIds is left out of the request.
                jsonRequest.put("brandIds", mBrandIds);

                // Sort fields are sent only when a sort key is set; with no sort type the order is
                // descending.
                if (!TextUtils.isEmpty(mSortTypeKey)) {
                    jsonRequest.put("sortFields", mSortTypeKey); //排序字段
                    if (mSortType != null) {
                        jsonRequest.put("sortOrders", mSortType.getType()); //排序方式asc, desc
                    } else {
                        jsonRequest.put("sortOrders", SortType.DES.getType()); //排序方式asc, desc
                    }
                }

                jsonRequest.put("productName", "");
                jsonRequest.put("pageNo", mIndex);
                jsonRequest.put("pageSize", DEFAULT_PAGE_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetHttp(HttpConstants.RequestCode.GET_MALL_LIST, jsonRequest);
        } else {
            JSONObject jsonRequest = new JSONObject();
            try {
                // Brand ids are sent only for a product search with a non-empty selection, never
                // for the drawer's filter request.
                if(!isBrandOpen){
                    if(!TextUtils.isEmpty(mBrandIds)) {
                        jsonRequest.put("brandIds", mBrandIds);
                    }
                }
                if (!TextUtils.isEmpty(mSortTypeKey)) {
                    jsonRequest.put("sortFields", mSortTypeKey); //排序字段
                    if (mSortType != null) {
                        jsonRequest.put("sortOrders", mSortType.getType()); //排序方式asc, desc
                    } else {
                        jsonRequest.put("sortOrders", SortType.DES.getType()); //排序方式asc, desc
                    }
                }
                // Search mode sends the query words as content and has no category id.
                jsonRequest.put("content", mQueryWords);
                jsonRequest.put("pageNo", mIndex);
                jsonRequest.put("pageSize", DEFAULT_PAGE_SIZE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetHttp(HttpConstants.RequestCode.GET_MALL_SEARCH, jsonRequest);
        }
    }

    /**
     * Shows the empty-search view whenever the adapter has no rows, after replies and failures.
     */
    private void checkEmptyState() {
        if (mMallListAdapter.getCount() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(int method, Object response) {
        super.onResponse(method, response);
        switch (method) {
            case HttpConstants.RequestCode.GET_MALL_LIST:
                isPaging = false;
                mPullToRefreshListView.onRefreshComplete();
                // Pull-down resets mIndex without clearing, so the old rows are dropped here when
                // page 1 arrives.
                if (mIndex == DEFAULT_START) {
                    mMallListAdapter.clear();
                }
                if (response != null && response instanceof MallIndexProductDto[]) {
                    MallIndexProductDto[] datas = (MallIndexProductDto[]) response;
                    // A full page of 20 keeps pull-up on and the footer hidden. A short page, say
                    // 13 rows, switches to pull-down only and shows the end footer.
                    if (datas.length >= DEFAULT_PAGE_SIZE) {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        mFooterView.setVisibility(View.GONE);
                    } else {
                        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        mFooterView.setVisibility(View.VISIBLE);
                    }
                    mMallListAdapter.addAll(datas);
                    onRefreshView();
                } else {
                    // A null or non-array reply adds nothing and re-enables pull-up.
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    mFooterView.setVisibility(View.GONE);
                }
                checkEmptyState();
                break;
            case HttpConstants.RequestCode.GET_MALL_FILTER_BY_CATEGORY:
                mPullToRefreshListView.onRefreshComplete();
                // The brand reply ends the drawer phase even if it carries no tags.
                isBrandOpen = false;
                if (response != null && response instanceof BrandFilterDto[]) {
                    BrandFilterDto[] datas = (BrandFilterDto[]) response;
                    if (datas != null && datas.length > 0) {
                        for (BrandFilterDto dto : datas) {
                            // Each tag gets its word from the brand name, as in the search reply
                            // below.
                            dto.setWord(dto.getName());
                        }
                        mBrandView.addTags(datas);
                    }
                    onRefreshView();
                }
                checkEmptyState();
                break;

            case HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM:
                if(response!=null){
                    // The count is passed to the header's setNum. The returned search text
                    // replaces the header's query only in category mode.
                    ShoppingCartNumInfo info = LibGsonUtil.str2Obj(String.valueOf(response),ShoppingCartNumInfo.class);
                    mShoppingHeader.setNum(info.getCount());
                    if(TextUtils.isEmpty(mQueryWords)){
                        mShoppingHeader.setQueryText(info.getSearch());
                    }
                }
                break;
            case HttpConstants.RequestCode.GET_MALL_SEARCH:
                // Paging state and the page-1 clear are skipped while the drawer is open, since
                // this reply then carries brand filters rather than a product page.
                if (!isBrandOpen) {
                    isPaging = false;
                }
                mPullToRefreshListView.onRefreshComplete();
                if(!isBrandOpen) {
                   if (mIndex == DEFAULT_START) {
                       mMallListAdapter.clear();
                   }
                }
                if (response != null) {
                    String res = String.valueOf(response);
                    // An empty body returns early, which skips checkEmptyState and leaves
                    // isBrandOpen as it was.
                    if(TextUtils.isEmpty(res)){
                        return;
                    }
                    MallQueryListDto listDto = LibGsonUtil.str2Obj(res,MallQueryListDto.class);
                    // In the drawer phase only the filters are read; otherwise only the products
                    // are read, with the same page-size rule as the category list.
                    if(isBrandOpen) {
                        BrandFilterDto[] datas = listDto.getFilters();
                        if (datas != null && datas.length > 0) {
                            for (BrandFilterDto dto : datas) {
                                dto.setWord(dto.getName());
                            }
                            mBrandView.addTags(datas);
                        }
                    }
                    if(!isBrandOpen){
                        MallIndexProductDto[] datas = listDto.getMdatas();
                        if (datas.length >= DEFAULT_PAGE_SIZE) {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                            mFooterView.setVisibility(View.GONE);
                        } else {
                            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mFooterView.setVisibility(View.VISIBLE);
                        }
                        mMallListAdapter.addAll(datas);
                    }
                    // Clearing here ends the drawer phase, so the next search reply is read as
                    // products again.
                    isBrandOpen = false;
                    onRefreshView();
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    mFooterView.setVisibility(View.GONE);
                }
                checkEmptyState();
            default:
                break;
        }
    }

    @Override
    public void onFailure(String method, String msg) {
        super.onFailure(method, msg);
        // A failed page request moves the page counter back one, so a failed pull-up can be asked
        // for again; on page 1 this leaves mIndex at 0.
        isBrandOpen = false;
        if (isPaging) {
            isPaging = false;
            --mIndex;
        }
        mPullToRefreshListView.onRefreshComplete();
        checkEmptyState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back: {
                finish();
            }
            break;
            case R.id.btn_brand_filter: {
                // Marks the brand button, clears the default and price highlights and disables the
                // price arrow. The drawer then toggles, and opening it triggers the brand request
                // in onDrawerOpened.
                findViewById(R.id.btn_brand_filter).setSelected(true);
                findViewById(R.id.btn_default).setSelected(false);
                findViewById(R.id.btn_price_filter).setSelected(false);
                mPriceFlagView.setEnabled(false);
                if (mRootLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mRootLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mRootLayout.openDrawer(Gravity.RIGHT);
                }
            }
            break;
            // Reset clears the tag state and closes the drawer, then carries on into the
            // btn_default case below. That case also drops the sort and brand settings and reloads
            // page 1, but stops early while a refresh is running.
            case R.id.btn_reset: {
                mBrandView.resetState(null);
                mRootLayout.closeDrawer(Gravity.RIGHT);
            }
            case R.id.btn_default: {
                // Clicks during a refresh are ignored, which leaves the current request's state
                // unchanged.
                if (mPullToRefreshListView.isRefreshing()) {
                    return;
                }
                findViewById(R.id.btn_default).setSelected(true);
                findViewById(R.id.btn_brand_filter).setSelected(false);
                findViewById(R.id.btn_price_filter).setSelected(false);
                findViewById(R.id.btn_sales_filter).setSelected(false);
                findViewById(R.id.btn_news_filter).setSelected(false);
                mPriceFlagView.setEnabled(false);
                // Returns to no sort key, no brand ids and no chosen tags, then loads page 1
                // again.
                mSortType = null;
                mBrandIds = null;
                mSortTypeKey = null;
                mBrandView.clear();
                resetData();
            }
            break;
            case R.id.btn_go_top:{
                mPullToRefreshListView.getRefreshableView().smoothScrollToPosition(0);
            }
            break;
            case R.id.btn_news_filter: {
                if (mPullToRefreshListView.isRefreshing()) {
                    return;
                }
                // Newest first: sort key "newProd", descending.
                mSortTypeKey = "newProd";
                mSortType = SortType.DES;
                findViewById(R.id.btn_news_filter).setSelected(true);
                findViewById(R.id.btn_sales_filter).setSelected(false);
                findViewById(R.id.btn_price_filter).setSelected(false);
                findViewById(R.id.btn_default).setSelected(false);
                findViewById(R.id.btn_brand_filter).setSelected(false);
                mPriceFlagView.setEnabled(false);
                resetData();
            }
            break;
            case R.id.btn_ok: {
                // Applies the brand ids gathered by the tag listener and reloads page 1 with them.
                mRootLayout.closeDrawer(Gravity.RIGHT);
                resetData();
            }
            break;
            case R.id.btn_price_filter: {
                if (mPullToRefreshListView.isRefreshing()) {
                    return;
                }
                mPriceFlagView.setEnabled(true);
                mSortTypeKey = "price";
                findViewById(R.id.btn_sales_filter).setSelected(false);
                findViewById(R.id.btn_news_filter).setSelected(false);
                findViewById(R.id.btn_price_filter).setSelected(true);
                findViewById(R.id.btn_default).setSelected(false);
                findViewById(R.id.btn_brand_filter).setSelected(false);
                // Price toggles direction: from none or ascending it goes to descending, otherwise
                // to ascending, and the arrow is selected for ascending. After sales or newest,
                // which set descending, the first price tap therefore gives ascending.
                if (mSortType == null || mSortType.equals(SortType.ASC)) {
                    mSortType = SortType.DES;
                    mPriceFlagView.setSelected(false);
                } else {
                    mSortType = SortType.ASC;
                    mPriceFlagView.setSelected(true);
                }
                resetData();
            }
            break;
            case R.id.btn_sales_filter: {
                if (mPullToRefreshListView.isRefreshing()) {
                    return;
                }
                // Best sellers: sort key "sales", descending.
                mSortTypeKey = "sales";
                mSortType = SortType.DES;
                findViewById(R.id.btn_sales_filter).setSelected(true);
                findViewById(R.id.btn_news_filter).setSelected(false);
                findViewById(R.id.btn_price_filter).setSelected(false);
                findViewById(R.id.btn_default).setSelected(false);
                findViewById(R.id.btn_brand_filter).setSelected(false);
                mPriceFlagView.setEnabled(false);
                resetData();
            }
            break;
            default: {

            }
            break;
        }
    }

    @Override
    public void onRefreshView() {

    }

    private void initListFooter(PullToRefreshListView view) {
        // The footer row is added to the list once and stays hidden until a short page shows it.
        View foot = LayoutInflater.from(this).inflate(R.layout.view_mall_list_foot, null);
        view.getRefreshableView().addFooterView(foot);
        mFooterView = foot.findViewById(R.id.footer);
        mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts at page 1; the rows are replaced when that reply arrives.
        mIndex = DEFAULT_START;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Requests the next page; a short reply then turns pull-up off.
        mIndex += 1;
        loadData();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Until the brand reply or a failure, replies are read as brand data. Category mode asks
        // for the category's brand filters by cateId. Search mode reuses loadData, whose search
        // reply carries the filters.
        isBrandOpen = true;
        if(TextUtils.isEmpty(mQueryWords)) {
            JSONObject json = new JSONObject();
            try {
                json.put("cateId", mCategoryId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onGetHttp(HttpConstants.RequestCode.GET_MALL_FILTER_BY_CATEGORY, json);
        }else{
            loadData();
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onBackPressed() {
        // Back closes an open brand drawer first, and leaves the screen only when the drawer is
        // already closed.
        if (mRootLayout.isDrawerOpen(Gravity.RIGHT)) {
            mRootLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
