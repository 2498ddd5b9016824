/*
 * Shows the loan home screen: a banner pager with a page indicator, a vertical marquee, and two
 * order lists, one for single orders and one for mall orders, refreshed by pull-down and whenever
 * the fragment is shown again. loadData posts four requests through the hosting listener and
 * starts a location fix, and the host feeds the replies back through the public handle methods.
 * Those methods replace list contents, rebuild the banner or store the index info. Tapping an
 * order caches its order id and product type in CacheManager, then opens a screen chosen by the
 * order's index status; the repayment and take-money paths read that cached type. Location fixes
 * are saved to shared preferences for the next loadData and are posted to the server when the
 * stored index info asks for it.
 */
package com.qb77.wallet.home.loan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseFragment;
import com.qb77.wallet.bean.IndexInfo;
import com.qb77.wallet.bean.MerchantOrderInfo;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.module.loan.InstalmentConfirmActivity;
import com.qb77.wallet.module.loan.LoanActivity;
import com.qb77.wallet.module.loan.LoanConfirmActivity;
import com.qb77.wallet.module.notice.NoticeActivity;
import com.qb77.wallet.module.repayment.RepaymentMultiActivity;
import com.qb77.wallet.module.repayment.RepaymentSingleActivity;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.ui.activity.authlist.AuthListActivity;
import com.qb77.wallet.ui.activity.authlist.MallAuthListActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.ui.activity.mall.hot.MallHotActivity;
import com.qb77.wallet.util.AuthUtils;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.util.SharedPreferencesUtils;
import com.qb77.wallet.widget.AutoViewPager;
import com.qb77.wallet.widget.IndicatorView;
import com.qb77.wallet.widget.MarqueeVerticalTextView;
import com.qb77.wallet.widget.NoScrollListView;
import com.qb77.wallet.widget.adapter.AutoPagerAdapter;
import com.qb77.wallet.http.HttpConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanFragment extends BaseFragment implements ILoan.ILoanView, ViewPager.OnPageChangeListener {

    /**
     * Bundle keys for the two string arguments that newInstance stores and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Both permission request codes are handled alike in handleRequestPermissionResult: either one
     * starts location updates once granted.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 3;
    private static final int REQUEST_CODE_LOCATION_MERCHANT = 4;

    /**
     * Product type values as cached in CacheManager; repayment and takeMoney compare the cached
     * type against them, and any other value makes repayment open nothing.
     */
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_MULTI = 2;

    private IndicatorView indicatorView;
    private AutoViewPager viewPager;
    private AutoPagerAdapter adapter;
    private PullToRefreshScrollView pullView;
    private MarqueeVerticalTextView mvTextView;

    /**
     * The adapters wrap these lists directly, so the handle methods change the lists in place
     * rather than reassigning them.
     */
    private HomeLoanAdapter singleAdapter;
    private List<MerchantOrderInfo> singleOrders;

    private HomeLoanAdapter multiAdapter;
    private List<MerchantOrderInfo> multiOrders;

    /**
     * Last index info received. The location listener reads it to decide whether to upload a
     * position, so it stays null until handleIndexInfo runs.
     */
    private IndexInfo indexInfo;

    public LoanFragment() {
    }

    /**
     * Passes the values through the arguments bundle, so they come back in onCreate even when the
     * system recreates the fragment.
     */
    public static LoanFragment newInstance(String param1, String param2) {
        LoanFragment fragment = new LoanFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getClassSimpleName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Lists and adapters are built once per fragment instance, before any view exists, so
        // replies that arrive after onCreateView find an adapter to notify.
        singleOrders = new ArrayList<>();
        multiOrders = new ArrayList<>();

        singleAdapter = new HomeLoanAdapter(getContext(), singleOrders);
        multiAdapter = new HomeLoanAdapter(getContext(), multiOrders);

        singleAdapter.setOnClickListener(loanListener);
        multiAdapter.setOnClickListener(mallListener);
        // Only the mall list's adapter is put in mall mode and wired to mallListener; the single
        // list uses loanListener.
        multiAdapter.setMall(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View loanView = inflater.inflate(R.layout.fragment_loan, container, false);

        pullView = (PullToRefreshScrollView) loanView.findViewById(R.id.fragment_loan);
        // Only pull-down is enabled, so pulling up does nothing.
        pullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The spinner closes at once, before the reload starts, so it does not wait for
                // the four requests.
                refreshView.onRefreshComplete();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

        loanView.findViewById(R.id.fragment_loan_notice).setOnClickListener(this);
        viewPager = (AutoViewPager) loanView.findViewById(R.id.fragment_loan_banner);
        viewPager.addOnPageChangeListener(this);
        indicatorView = (IndicatorView) loanView.findViewById(R.id.
                fragment_loan_indicator);

        mvTextView = (MarqueeVerticalTextView) loanView.findViewById(R.id.fragment_loan_marquee);

        NoScrollListView singleListView = (NoScrollListView) loanView.findViewById(R.id
                .fragment_loan_single_recycler);
        NoScrollListView multiListView = (NoScrollListView) loanView.findViewById(R.id
                .fragment_loan_multi_recycler);
        singleListView.setAdapter(singleAdapter);
        multiListView.setAdapter(multiAdapter);
        // Data is loaded last, after every view and adapter is bound, because the reply handlers
        // write into mvTextView, viewPager and indicatorView.
        loadData();
        return loanView;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; this switch only adds the notice entry.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fragment_loan_notice:
                Intent intent = new Intent(getContext(), NoticeActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator dot in step with the banner page; the pager position is passed
        // through as is.
        indicatorView.setSelectedIndex(position);
    }

    /**
     * Fires the requests without waiting, and each reply arrives later in no fixed order through
     * the handle methods. The coordinates sent here are the ones saved by an earlier fix, because
     * handleLocation runs only after the requests are posted.
     */
    public void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "1");
        params.put("lon", SharedPreferencesUtils.getString("longitude"));
        params.put("lat", SharedPreferencesUtils.getString("latitude"));
        params.put("merchantNo", "");
        // Request codes 103, 25, 41 and 44 are routed by the hosting listener; their results come
        // back through the handle* methods below.
        listener.onPostHttp(HttpConstants.RequestCode.GET_MERCHANT_ORDER, params);

        // The mall order request carries only the platform field, with no coordinates or merchant
        // number.
        Map<String, Object> removePtParam = new HashMap<>();
        removePtParam.put("platform", "1");
        listener.onPostHttp(HttpConstants.RequestCode.GET_INDEX_MALL_ORDER, removePtParam);
        listener.onPostHttp(HttpConstants.RequestCode.GET_INDEX_INFO);

        listener.onPostHttp(HttpConstants.RequestCode.GET_FREE_BANNER);
        handleLocation();
    }


    /**
     * Replaces the single list in place: a reply with three orders leaves exactly those three,
     * whatever was shown before.
     */
    public void handleMerchantOrderInfo(List<MerchantOrderInfo> orders) {
        singleOrders.clear();
        singleOrders.addAll(orders);
        singleAdapter.notifyDataSetChanged();
    }

    /**
     * The mall list holds at most one order, and each reply replaces it.
     */
    public void handleMultiOrder(MerchantOrderInfo order) {
        multiOrders.clear();
        multiOrders.add(order);
        multiAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new pager adapter on every reply rather than updating the old one, then sizes the
     * indicator to the array length; for example, five banners give five dots.
     */
    public void handleBannerInfo(JSONArray jsonArray) {
        adapter = new AutoPagerAdapter(getContext(), jsonArray);
        adapter.setOnClickListener(new AutoPagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

            }
        });
        adapter.init(viewPager);
        indicatorView.setCount(jsonArray.length());
    }

    /**
     * Handles taps on single orders, and the order of checks matters. A user who is not online is
     * sent to login. An order whose canOperation is "0" only shows its message. Only after both
     * checks pass is the order cached.
     */
    private HomeLoanAdapter.OnItemClickListener loanListener = new HomeLoanAdapter
            .OnItemClickListener() {
        @Override
        public void onItemClick(MerchantOrderInfo orderInfo) {
            if (!Global.isOnline()) {
                Global.exit();
                Intent login = new Intent(getContext(), LoginActivity.class);
                startActivity(login);
                return;
            }

            if ("0".equals(orderInfo.getCanOperation())) {
                showToast(orderInfo.getOperationMsg());
                return;
            }

            // Cached before the switch because takeMoney and repayment read the product type from
            // the cache, not from the tapped order.
            CacheManager.getCache().setCurrentOrderId(String.valueOf(orderInfo.getOrderId()));
            CacheManager.getCache().setProductType(Integer.valueOf(orderInfo.getProductType()));
            HashMap<String, String> event = new HashMap<>();
            // Index status picks the destination: 0 or 1 opens the loan screen with the order, 4
            // starts the take-money flow, 5 and 8 open the auth list, 7 opens the web view, and 9
            // and 13 go to repayment. Any other value does nothing.
            switch (orderInfo.getIndexStatus()) {
                case 0:
                case 1:
                    MobclickAgent.onEvent(getContext(), "a_danqi_jiekuan");
                    Intent intent = new Intent(getContext(), LoanActivity.class);
                    intent.putExtra("extra", orderInfo);
                    startActivity(intent);
                    break;
                case 4:
                    MobclickAgent.onEvent(getContext(), "a_danqi_naqian");
                    takeMoney();
                    break;
                case 5:
                    MobclickAgent.onEvent(getContext(), "a_danqi_chongxinshenqing");
                    startActivity(new Intent(getContext(), AuthListActivity.class));
                    break;
                case 7:
                    MobclickAgent.onEvent(getContext(), "a_danqi_gengduochanpin");
                    goBeadWallet();
                    break;
                case 8:
                    MobclickAgent.onEvent(getContext(), "a_danqi_chongxinrenzheng");
                    startActivity(new Intent(getContext(), AuthListActivity.class));
                    break;
                case 9:
                case 13:
                    MobclickAgent.onEvent(getContext(), "a_danqi_huankuan");
                    repayment();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Handles taps on mall orders. After the online check, every tap caches the order and routes
     * it by index status, sending auth steps to the mall auth list instead of the plain one.
     */
    private HomeLoanAdapter.OnItemClickListener mallListener = new HomeLoanAdapter
            .OnItemClickListener() {
        @Override
        public void onItemClick(MerchantOrderInfo orderInfo) {
            if (!Global.isOnline()) {
                Global.exit();
                Intent login = new Intent(getContext(), LoginActivity.class);
                startActivity(login);
                return;
            }

            CacheManager.getCache().setCurrentOrderId(String.valueOf(orderInfo.getOrderId()));
            CacheManager.getCache().setProductType(Integer.valueOf(orderInfo.getProductType()));
            Intent intent;
            switch (orderInfo.getIndexStatus()) {
                case 0:
                    intent = new Intent(getContext(), MallHotActivity.class);
                    // The "type" extra of "2" is added only when the product type string is "2".
                    if (orderInfo.getProductType().equals(String.valueOf(2))) {
                        intent.putExtra("type", String.valueOf(2));
                    }
                    startActivity(intent);
                    break;
                case 1:
                    MobclickAgent.onEvent(getContext(), "a_fenqi_jiekuan");
                    intent = new Intent();
                    // A valid order goes straight to the mall screen with type "2"; otherwise the
                    // user is sent to the mall auth list first.
                    if (orderInfo.isValid()) {
                        intent.putExtra("type", String.valueOf(2));
                        intent.setClass(getContext(), MallHotActivity.class);
                    } else {
                        intent.setClass(getContext(), MallAuthListActivity.class);
                    }
                    startActivity(intent);
                    break;
                case 4:
                    MobclickAgent.onEvent(getContext(), "a_fenqi_naqian");
                    intent = new Intent(getContext(), InstalmentConfirmActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    MobclickAgent.onEvent(getContext(), "a_fenqi_chongxinshenqing");
                    intent = new Intent(getContext(), MallAuthListActivity.class);
                    startActivity(intent);
                    break;
                case 7:
                    MobclickAgent.onEvent(getContext(), "a_fenqi_gengduochanpin");
                    goBeadWallet();
                    break;
                case 8:
                    MobclickAgent.onEvent(getContext(), "a_fenqi_chongxinrenzheng");
                    intent = new Intent(getContext(), MallAuthListActivity.class);
                    startActivity(intent);
                    break;
                case 9://还款
                case 13:
                    MobclickAgent.onEvent(getContext(), "a_fenqi_huankuan");
                    repayment();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Appends the session query to a URL, choosing "&" or "?" depending on whether a query already
     * exists. For example "a.html" becomes "a.html?channelId=3&terminalType=1&loginToken=<token>",
     * and "a.html?x=1" becomes "a.html?x=1&channelId=3...". The login token is added only to links
     * on this app's own hosts.
     */
    private String resetUrl(String url) {
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        url += "channelId=3&terminalType=1";
        return HttpConstants.isOwnHost(url) ? url + "&loginToken=" + Global.getUserToken() : url;
    }

    /**
     * Saves the info for the location listener, then updates the cached more-product URL, the
     * unread dot and the marquee.
     */
    public void handleIndexInfo(IndexInfo info) {

        indexInfo = info;

        // An empty URL leaves the previously cached one in place.
        if (!TextUtils.isEmpty(info.getMoreProductUrl())) {
            CacheManager.getCache().setMoreProductUrl(info.getMoreProductUrl());
        }

        // Any positive unread count shows the dot; zero or a negative count hides it.
        if (info.getUnRead() > 0) {
            listener.showRightPoint(true);
        } else {
            listener.showRightPoint(false);
        }

        // An empty scroll list leaves the marquee showing its previous data.
        if (!CollectionUtils.isEmpty(info.getScrolls())) {
            mvTextView.setData(info.getScrolls(), new MarqueeVerticalTextView.OnTextClickListener() {
                @Override
                public void onClick(TextView tv) {
                }
            });
        }
    }


    private AMapLocationClient aMapLocationClient;
    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A fix whose latitude or longitude is exactly 0 is treated as no fix, so nothing is
            // saved or sent.
            if (aMapLocation != null && aMapLocation.getLatitude() != 0
                    && aMapLocation.getLongitude() != 0) {
                // Saved as strings under the same keys that loadData reads, so the next load sends
                // these coordinates.
                SharedPreferencesUtils.putValue("longitude", String.valueOf(aMapLocation
                        .getLongitude()));
                SharedPreferencesUtils.putValue("latitude", String.valueOf(aMapLocation
                        .getLatitude()));
                SharedPreferencesUtils.putValue("city", aMapLocation.getCity());
                SharedPreferencesUtils.putValue("address", aMapLocation.getAddress());

                // The position is uploaded only when the last index info has needLoaction equal to
                // 1 and the user is online. A fix that arrives before handleIndexInfo has run is
                // stored but not uploaded.
                if (indexInfo != null && indexInfo.getNeedLoaction() == 1
                        && Global.isOnline()) {
                    Map<String, Object> param = new HashMap<String, Object>();
                    param.put("positionX", aMapLocation.getLongitude());
                    param.put("positionY", aMapLocation.getLatitude());
                    param.put("address", aMapLocation.getAddress());

                    String url = "/v3/app/borrower/a11/appCheckLogin/saveBwBorrowerPosition.do";
                    // The response is ignored, so the outcome of the upload changes nothing on
                    // screen.
                    HttpUtils.postAsync(url, param, new OkhttpCallback() {
                        @Override
                        public void onResponse(String response) {

                        }
                    });
                }
            }
        }
    };

    /**
     * Creates a new client on each call, so every loadData replaces the previous reference.
     * Without the permission it only asks for it, and the fix then starts from
     * handleRequestPermissionResult instead.
     */
    private void handleLocation() {
        aMapLocationClient = new AMapLocationClient(getContext());
        aMapLocationClient.setLocationListener(aMapLocationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocationLatest(true);
        // An interval of 1000 * 60 * 5 ms is 300000 ms, or five minutes; the HTTP timeout of 1000
        // * 20 ms is twenty seconds.
        option.setInterval(1000 * 60 * 5);
        option.setNeedAddress(true);
        option.setHttpTimeOut(1000 * 20);
        option.setLocationCacheEnable(false);
        aMapLocationClient.setLocationOption(option);

        if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            aMapLocationClient.startLocation();
        } else {
            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                    REQUEST_CODE_LOCATION_PERMISSION);
        }
    }

    /**
     * Called by the host with the outcome of requestPermission. Only the first grant result is
     * checked, since a single permission is requested. It relies on handleLocation having already
     * created the client.
     */
    public void handleRequestPermissionResult(int requestCode, @NonNull int[] grantResults) {
        // An interrupted permission request delivers no results
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_LOCATION_PERMISSION:
            case REQUEST_CODE_LOCATION_MERCHANT:
                // The isStarted check avoids starting again when updates are already running.
                if (!aMapLocationClient.isStarted()) {
                    aMapLocationClient.startLocation();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops updates before releasing the client; the null check covers a fragment destroyed
        // before any loadData ran.
        if (aMapLocationClient != null) {
            if (aMapLocationClient.isStarted()) {
                aMapLocationClient.stopLocation();
            }
            aMapLocationClient.onDestroy();
        }
    }

    /**
     * Forwards the step result to AuthUtils with this fragment's context.
     */
    public void handleStep(JSONObject result) {
        AuthUtils.handleStep(getContext(), result);
    }

    public void handleApplyLoan(JSONObject result) {
        // optString gives an empty string for a missing key, so the cached order id is kept and
        // the auth list still opens.
        String orderId = result.optString("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            CacheManager.getCache().setCurrentOrderId(orderId);
        }
        startActivity(new Intent(getContext(), AuthListActivity.class));
    }

    private void repayment() {
        // Reads the type cached by the last order tap: 1 opens single repayment and 2 opens multi
        // repayment.
        switch (CacheManager.getCache().getProductType()) {
            case TYPE_SINGLE://单期
                startActivity(new Intent(getContext(), RepaymentSingleActivity.class));
                break;
            case TYPE_MULTI://分期
                startActivity(new Intent(getContext(), RepaymentMultiActivity.class));
                break;
            default:
                break;
        }
    }

    public void takeMoney() {
        Intent intent = new Intent(getContext(), LoanConfirmActivity.class);
        // The "single" extra is added only for product type 1; every other type opens the confirm
        // screen without it.
        if (CacheManager.getCache().getProductType() == TYPE_SINGLE) {
            intent.putExtra("single", "single");
        }
        startActivity(intent);
    }

    /**
     * Reached from index status 7 in both order lists; it opens the in-app web view with the
     * bead-wallet title and a "beadWallet" type extra.
     */
    private void goBeadWallet() {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("title", getString(R.string.string_bead_wallet));
        intent.putExtra("type", "beadWallet");
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible and stops the banner's auto-scroll when
        // hidden. First display is covered by the loadData call in onCreateView.
        if (!hidden) {
            loadData();
        } else {
            viewPager.stop();
        }
    }
}
