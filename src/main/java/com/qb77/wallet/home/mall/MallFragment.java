/*
 * Mall home tab: builds a header, a tab strip and a ViewPager, then posts the mall index request
 * and turns the reply's indexNavList into one child page and one tab per entry. The request goes
 * out through the inherited listener, and the reply comes back in onHttpResponse. That method
 * builds the pages once per view, then forwards the same reply to every child page already added.
 * The tab strip and the pager are kept in step in both directions, and isInit gates both the
 * one-time page build and the retry view. The shared Data object records whether the fragment is
 * attached, so onRefreshView can bail out.
 */
package com.qb77.wallet.home.mall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.ShoppingCartNumInfo;
import com.qb77.wallet.ui.fragment.HomeFragment;
import com.qb77.wallet.ui.fragment.HttpFragment;
import com.qb77.wallet.ui.fragment.mall.MallHotActivityFragment;
import com.qb77.wallet.ui.fragment.mall.RecommendFragment;
import com.qb77.wallet.ui.view.IHorizontalTabNavigatorView;
import com.qb77.wallet.ui.view.MallShoppingHeader;
import com.qb77.wallet.ui.view.TabLayout;
import com.qb77.wallet.view.LoadingHelperView;
import com.qb77.wallet.http.HttpConstants;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MallFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MallFragment extends HomeFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private LoadingHelperView mLoadingHelperView;

    private MallShoppingHeader mShoppingHeader;

    private TabLayout mTabView;
    private ViewPager mContentPager;

    /**
     * Created in onCreate around the same Data instance, so the fragment and the presenter both
     * see the attach flag.
     */
    private Presenter mPresenter;

    private Data mData = new Data();

    /**
     * Set once pages are built from a successful index reply; reset in onCreateView because each
     * new view gets a fresh, empty adapter.
     */
    private boolean isInit = false;

    private MallFragmentPagerAdapter mMallFragmentPagerAdapter;

    public MallFragment() {
        // Required empty public constructor
    }

    public static MallFragment newInstance(String param1, String param2) {
        MallFragment fragment = new MallFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // mData is passed by reference, so later setAttach calls from onAttach and onDetach are
        // visible to the presenter.
        mPresenter = new Presenter(this, mData);
    }

    @Override
    public void onRefreshView() {
        // Only the attach check exists here; when attached, the method returns without touching
        // any view.
        if (!mData.isAttach())
            return;
    }

    public void onHttpFail() {
        // Retry is offered only while the fragment is on screen and no pages exist yet; once tabs
        // are built, a later failure leaves the current content in place.
        if (isVisible() && !isInit)
            mLoadingHelperView.showRetryView();
    }

    private void handleNavBar(JSONArray indexNavList) {
        if (indexNavList == null || indexNavList.length() == 0)
            return;

        // Tabs and pages are appended in the same loop, so tab i matches page i:
        // [{activityId:0,name:A,id:1},{activityId:7,name:B,id:2}] gives page 0 a RecommendFragment
        // and page 1 a MallHotActivityFragment with activity id "7", under tabs A and B.
        List<IHorizontalTabNavigatorView.Tab> mResPriceTypeList = new ArrayList<>();
        for (int i = 0; i < indexNavList.length(); i++) {
            JSONObject indexNavObj = indexNavList.optJSONObject(i);
            int activityId = indexNavObj.optInt("activityId");
            // optInt gives 0 for a missing key, so a missing or zero activityId selects the
            // recommend page; any other value becomes the id of a hot activity page.
            if (activityId == 0) {
                mMallFragmentPagerAdapter.add(new RecommendFragment());
            } else {
                MallHotActivityFragment f = new MallHotActivityFragment();
                f.setActivityId(String.valueOf(activityId));
                mMallFragmentPagerAdapter.add(f);
            }
            mResPriceTypeList.add(new IHorizontalTabNavigatorView.Tab(indexNavObj.optString("name"), String.valueOf(indexNavObj.optInt("id"))));
        }
        // The whole tab list is pushed at once, after all pages are in the adapter.
        mTabView.notifyDataSetChanged(mResPriceTypeList);
    }

    /**
     * Handles every HTTP reply routed to this fragment, not only the index query, and relays each
     * one to the child pages.
     */
    public void onHttpResponse(int method, String resJson) {
        // 104: mall index query
        if (method == HttpConstants.RequestCode.GET_MALL_INDEX_DATA) {
            try {
                JSONObject resObj = new JSONObject(resJson);
                // Content is shown for any parseable reply, even when indexNavList is absent and
                // no tab gets built.
                mLoadingHelperView.showContent();
                // Pages are built only on the first successful reply for this view; later index
                // replies are not re-read for tabs.
                if (!isInit) {
                    handleNavBar(resObj.optJSONArray("indexNavList"));
                    isInit = true;
                }
            } catch (Exception e) {
                // Invalid JSON, or any exception while building pages, switches to the retry view,
                // whose click reruns initData.
                mLoadingHelperView.showRetryView();
            }
        }

        if (mContentPager.getAdapter().getCount() > 0) {
            for (int i = 0; i < mContentPager.getAdapter().getCount(); i++) {
                // getItem returns the stored instance itself, so isAdded tells whether the pager
                // has already attached that page; pages not yet instantiated do not receive this
                // reply.
                HttpFragment f = (HttpFragment) ((MallFragmentPagerAdapter) mContentPager.getAdapter()).getItem(i);
                if (f != null && f.isAdded())
                    f.onResponse(method, resJson);
            }
        }
    }

    @Override
    protected void onViewResume() {
        // Requests the cart count each time the inherited resume hook runs.
        loadShopingCartNum();
    }

    public void setShoppingCartNum(ShoppingCartNumInfo info) {
        // A null info leaves the header's count and search hint unchanged.
        if (info != null) {
            mShoppingHeader.setNum(info.getCount());
            mShoppingHeader.setQueryText(info.getSearch());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_mall_index, container, false);
        mLoadingHelperView = (LoadingHelperView) fragmentView.findViewById(R.id.view_loading_helper);
        mLoadingHelperView.setOnRetryClickListener(v -> initData());

        mShoppingHeader = (MallShoppingHeader) fragmentView.findViewById(R.id.header_shopping);
        mShoppingHeader.setLeftBtn(R.drawable.customer_service, v -> {
            String title = getString(R.string.mall_fragment_label_chat);
            // Opens the customer service chat screen, titled with the chat label, with a consult
            // source built from the mall label and the string android.
            Unicorn.openServiceActivity(getActivity(), title, new ConsultSource(getString(R.string.string_mall), getString(R.string.string_mall), "android"));
        });
        mShoppingHeader.setRightBtn(R.drawable.hp_top_shopcart_icon);

        mTabView = (TabLayout) fragmentView.findViewById(R.id.indicator_tab);
        mTabView.setOnTabReselectedListener(new IHorizontalTabNavigatorView.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int index) {
                // Reselecting a tab scrolls the pager to it with animation; onPageSelected below
                // moves the tab when the user swipes.
                mContentPager.setCurrentItem(index, true);
            }
        });
        mContentPager = (ViewPager) fragmentView.findViewById(R.id.content);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        mMallFragmentPagerAdapter = new MallFragmentPagerAdapter(getChildFragmentManager());
        isInit = false;
        mContentPager.setAdapter(mMallFragmentPagerAdapter);

        mContentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabView.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs last because the reply path uses mContentPager, the adapter and mLoadingHelperView,
        // which must already exist.
        initData();

        return fragmentView;
    }

    private void initData() {
        // The loading view stays up until a reply or failure switches it to content or to the
        // retry view.
        mLoadingHelperView.showLoading();
        JSONObject obj = new JSONObject();
        try {
            // The request body asks for version 2, the first page and 20 items; a JSONException
            // from put is ignored, and whatever fields were already set are sent.
            obj.put("version", 2);
            obj.put("pageNo", 1);
            obj.put("pageSize", 20);
        } catch (Exception e) {
        }
        listener.onPostHttp(HttpConstants.RequestCode.GET_MALL_INDEX_DATA, obj);
        onRefreshView();
    }

    private void loadShopingCartNum() {
        // 128: shopping cart count
        listener.onPostHttp(HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM);
    }

    public class MallFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page order is insertion order; entries leave the list only through clear.
         */
        private List<HttpFragment> mDataFragments = new ArrayList<>();

        public MallFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void add(HttpFragment f) {
            mDataFragments.add(f);
            // notifyDataSetChanged after each add makes the pager pick up the new count.
            this.notifyDataSetChanged();
        }

        public void addAll(HttpFragment... fs) {
            Collections.addAll(mDataFragments, fs);
            this.notifyDataSetChanged();
        }

        public void clear() {
            mDataFragments.clear();
            this.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            if (position >= 0 && position < mDataFragments.size())
                return mDataFragments.get(position);
            return null;
        }

        @Override
        public int getCount() {
            return mDataFragments.size();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mData.setAttach(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mData.setAttach(false);
    }
}
