/*
 * Keeps each tab fragment alive once created and switches tabs by hiding the others and showing or
 * adding the chosen one. mFragments, the checked RadioButton and mIndex must agree: a check change
 * calls show, changeIndex either checks a button or calls show, and show records mIndex. Network
 * answers, failures and permission results are parsed and forwarded only to tabs that are already
 * added; anything meant for a tab not yet created is dropped.
 */
package com.qb77.wallet.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.IndexInfo;
import com.qb77.wallet.bean.MerchantOrderInfo;
import com.qb77.wallet.bean.ShoppingCartNumInfo;
import com.qb77.wallet.callback.OnCheckVersionCallback;
import com.qb77.wallet.home.free.FreeFragment;
import com.qb77.wallet.home.loan.LoanFragment;
import com.qb77.wallet.home.mall.MallFragment;
import com.qb77.wallet.home.mine.MineFragment;
import com.qb77.wallet.home.order.OrderFragment;
import com.qb77.wallet.home.quota.QuotaFragment;
import com.qb77.wallet.module.bill.BillActivity;
import com.qb77.wallet.util.UpdateUtil;
import com.qb77.wallet.http.HttpConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

import cn.waterelephant.lib.utils.LibGsonUtil;

/**
 * The main screen: the six tabs of home/, switched by show and hide, whose requests it sends and
 * whose answers it hands back to them. The "intentType" extra picks the tab (or screen) to show.
 */
public class HomeActivity extends BaseActivity implements OnCheckVersionCallback {
    private static final int INDEX_LOAN = 0;
    private static final int INDEX_FREE = 1;
    private static final int INDEX_MALL = 2;
    private static final int INDEX_QUOTA = 3;
    private static final int INDEX_ORDER = 4;
    private static final int INDEX_MINE = 5;
    private static final int[] TABS = {R.id.home_tab_loan, R.id.home_tab_free, R.id.home_tab_mall,
            R.id.home_tab_quota, R.id.home_tab_order, R.id.home_tab_mine};

    /**
     * One slot per tab, null until the tab is first shown and then reused, so each tab is created
     * only once.
     */
    private final Fragment[] mFragments = new Fragment[TABS.length];
    /**
     * Stays -1 until the first show, and while it does, handleIntent falls back to the loan tab.
     */
    private int mIndex = -1;
    private RadioGroup mTabGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int i = 0; i < TABS.length; i++) {
            // After recreation, the fragment manager still holds the tabs tagged home_tab_0 to
            // home_tab_5; reusing them stops show from adding duplicates.
            mFragments[i] = getSupportFragmentManager().findFragmentByTag("home_tab_" + i);
        }
        mTabGroup = (RadioGroup) findViewById(R.id.home_tabs);
        // Fires only when the checked button changes, so changeIndex must call show itself when
        // the button is already checked.
        mTabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TABS.length; i++) {
                if (TABS[i] == checkedId) {
                    show(i);
                }
            }
        });
        // Called after the listener is set, so the check it triggers shows a tab.
        handleIntent(getIntent());
        UpdateUtil.getInstance(this).checkVersion(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Unknown or missing types change the tab only while mIndex is -1. A launch without
        // intentType shows the loan tab, but a later onNewIntent without it keeps the current tab.
        String type = intent.getStringExtra("intentType");
        if ("go_mall_index".equals(type)) {
            changeIndex(INDEX_MALL);
        } else if ("goUserCenter".equals(type)) {
            changeIndex(INDEX_MINE);
        } else if ("start_bill_view".equals(type)) {
            changeIndex(INDEX_MINE);
            startActivity(new Intent(this, BillActivity.class));
        } else if ("goLoan".equals(type) || "stateVerify".equals(type) || mIndex < 0) {
            changeIndex(INDEX_LOAN);
        }
    }

    @Override
    public void changeIndex(int fragmentIndex) {
        // Calling check on a button that is already checked raises no change event, so show is
        // called directly instead.
        if (mTabGroup.getCheckedRadioButtonId() == TABS[fragmentIndex]) {
            show(fragmentIndex);
        } else {
            mTabGroup.check(TABS[fragmentIndex]);
        }
    }

    private void show(int index) {
        // Reselecting the tab already shown commits nothing.
        if (index == mIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // Hides every other existing tab, not just the previous one, so tabs that were
            // restored as visible after recreation are hidden too.
            if (i != index && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[index] == null) {
            mFragments[index] = newTab(index);
            // Uses the same tag as the lookup in onCreate, so a recreated activity can find this
            // fragment again.
            transaction.add(R.id.home_container, mFragments[index], "home_tab_" + index);
        } else {
            transaction.show(mFragments[index]);
        }
        mIndex = index;
        // The commit is synchronous, so tab() sees the fragment as added right away. The
        // state-loss variant does not throw when called after state is saved, but that change is
        // then not saved.
        transaction.commitNowAllowingStateLoss();
    }

    private static Fragment newTab(int index) {
        switch (index) {
            case INDEX_FREE:
                return new FreeFragment();
            case INDEX_MALL:
                return new MallFragment();
            case INDEX_QUOTA:
                return new QuotaFragment();
            case INDEX_ORDER:
                return new OrderFragment();
            case INDEX_MINE:
                return new MineFragment();
            default:
                return new LoanFragment();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T tab(int index) {
        Fragment fragment = mFragments[index];
        return fragment != null && fragment.isAdded() ? (T) fragment : null;
    }

    @Override
    public void showRightPoint(boolean isShow) {
        findViewById(R.id.home_right_point).setVisibility(isShow ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        // A null payload becomes the string "null".
        String result = String.valueOf(data);
        // Each lookup is null when that tab is not added, and its handlers are then skipped.
        LoanFragment loan = tab(INDEX_LOAN);
        MallFragment mall = tab(INDEX_MALL);
        try {
            switch (requestCode) {
                case HttpConstants.RequestCode.GET_MERCHANT_ORDER:
                    // Arrays.asList returns a fixed-size view, so the loan tab cannot add or
                    // remove entries.
                    MerchantOrderInfo[] orders = LibGsonUtil.str2Obj(result, MerchantOrderInfo[].class);
                    if (orders != null && loan != null) {
                        loan.handleMerchantOrderInfo(Arrays.asList(orders));
                    }
                    break;
                case HttpConstants.RequestCode.GET_INDEX_MALL_ORDER:
                    MerchantOrderInfo mallOrder = LibGsonUtil.str2Obj(result, MerchantOrderInfo.class);
                    if (mallOrder != null && loan != null) {
                        loan.handleMultiOrder(mallOrder);
                    }
                    break;
                case HttpConstants.RequestCode.GET_INDEX_INFO:
                    IndexInfo info = LibGsonUtil.str2Obj(result, IndexInfo.class);
                    if (info != null && loan != null) {
                        loan.handleIndexInfo(info);
                    }
                    // The loan and mine tabs receive the same IndexInfo instance, so a change made
                    // by one is seen by the other.
                    MineFragment mine = tab(INDEX_MINE);
                    if (info != null && mine != null) {
                        mine.handleIndexInfo(info);
                    }
                    break;
                case HttpConstants.RequestCode.GET_FREE_BANNER:
                    // A payload that is not a JSON array, such as "null", throws JSONException,
                    // which the catch below only logs.
                    JSONArray banners = new JSONArray(result);
                    if (loan != null) {
                        loan.handleBannerInfo(banners);
                    }
                    FreeFragment free = tab(INDEX_FREE);
                    if (free != null) {
                        free.handleBanner(banners);
                    }
                    break;
                case HttpConstants.RequestCode.APPLY_LOAN:
                case HttpConstants.RequestCode.GET_CURRENT_STEP:
                    JSONObject object = new JSONObject(result);
                    OrderFragment order = tab(INDEX_ORDER);
                    // The order tab gets this only while it is the tab being shown; otherwise the
                    // loan tab does, for example when the mall tab is shown and both tabs exist.
                    if (mIndex == INDEX_ORDER && order != null) {
                        if (requestCode == HttpConstants.RequestCode.APPLY_LOAN) {
                            order.handleApplyLoan(object);
                        } else {
                            order.handleStep(object);
                        }
                    } else if (loan != null) {
                        if (requestCode == HttpConstants.RequestCode.APPLY_LOAN) {
                            loan.handleApplyLoan(object);
                        } else {
                            loan.handleStep(object);
                        }
                    }
                    break;
                case HttpConstants.RequestCode.GET_MALL_GET_SHOPPING_CART_NUM:
                    if (mall != null) {
                        mall.setShoppingCartNum(LibGsonUtil.str2Obj(result, ShoppingCartNumInfo.class));
                    }
                    break;
                default:
                    // All other request codes reach the mall tab as raw text, or are dropped if
                    // that tab is not added.
                    if (mall != null) {
                        mall.onHttpResponse(requestCode, result);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        super.onFailure(code, msg);
        // Every failure, whatever the request, is forwarded only to the mall tab.
        MallFragment mall = tab(INDEX_MALL);
        if (mall != null) {
            mall.onHttpFail();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to the loan tab.
        LoanFragment loan = tab(INDEX_LOAN);
        if (loan != null) {
            loan.handleRequestPermissionResult(requestCode, grantResults);
        }
    }

    @Override
    public void onCancel() {
    }
}
