/*
 * Lists the user's coupons under three tabs, one page at a time, and labels each tab with its
 * count. Checking a tab resets the page number and the shared list. loadData then posts one
 * request for a page of coupons and one for the per-status counts. onResponse appends each
 * non-empty page and switches between the list and an empty-state icon and tip. Pulling up fetches
 * the next page of the same tab.
 */
package com.qb77.wallet.module.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.CouponListResult;
import com.qb77.wallet.bean.CouponStatusResult;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.widget.NoScrollListView;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponActivity extends BaseActivity implements ICoupon.ICouponView, RadioGroup.OnCheckedChangeListener {

    private PullToRefreshScrollView pullView;
    private NoScrollListView listView;

    // 当前的类别
    private int currentType = 1;

    /**
     * This is the same list instance the adapter renders, so changes made here only need a notify.
     */
    private List<CouponListResult.NewCouponInfo> list = new ArrayList<>();

    private CouponAdapter adapter;

    // 当前页码
    private int currentIndex = 1;

    private ImageView ivIcon;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        initActionBar();
        setTitle(getString(R.string.string_coupon));

        pullView = (PullToRefreshScrollView) findViewById(R.id.activity_coupon_pull);
        listView = (NoScrollListView) findViewById(R.id.activity_coupon_list_view);
        // Only pull-up acts: it ends the refresh animation and requests the page that currentIndex
        // points at.
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshView.onRefreshComplete();
                loadData();
            }
        });

        listView = (NoScrollListView) findViewById(R.id.activity_coupon_list_view);
        adapter = new CouponAdapter(this, list);
        listView.setAdapter(adapter);

        ivIcon = (ImageView) findViewById(R.id.activity_coupon_icon);
        tvTip = (TextView) findViewById(R.id.activity_coupon_tip);

        RadioGroup rg = (RadioGroup) findViewById(R.id.activity_coupon_rg);
        rg.setOnCheckedChangeListener(this);

        rbUnused = (RadioButton) findViewById(R.id.activity_coupon_unused);
        rbUsed = (RadioButton) findViewById(R.id.activity_coupon_used);
        rbExpired = (RadioButton) findViewById(R.id.activity_coupon_expired);

        // Runs last because, through the listener set above, it fires onCheckedChanged, which
        // loads the first unused page. This happens only if the button is not already checked in
        // the layout.
        rbUnused.setChecked(true);
    }

    private RadioButton rbUnused;
    private RadioButton rbUsed;
    private RadioButton rbExpired;

    private void loadData() {
        // 未使用
        // 1
        // 已使用
        // 2
        // 已过期
        // 3
        // 获取优惠券列表
        Map<String, Object> params = new HashMap<>();
        params.put("status", currentType);
        params.put("pageNo", currentIndex);
        params.put("pageSize", 10);
        // an earlier page still on its way belongs to another tab, or is this same page again
        ignorePendingAnswers(HttpConstants.RequestCode.GET_COUPON_STATUS_LIST);
        onPostHttp(HttpConstants.RequestCode.GET_COUPON_STATUS_LIST, params);

        // 获取优惠券数量
        onPostHttp(HttpConstants.RequestCode.GET_COUPON_STATUS_INFO);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Starting from page 1 with the list emptied and the adapter notified keeps the previous
        // tab's coupons from showing or mixing in.
        currentIndex = 1; //刷新列表
        list.clear();
        adapter.notifyDataSetChanged();
        if (checkedId == R.id.activity_coupon_unused) {
            currentType = 1;
        } else if (checkedId == R.id.activity_coupon_used) {
            currentType = 2;
        } else if (checkedId == R.id.activity_coupon_expired) {
            currentType = 3;
        }
        // Set before loading so rows of the new tab get its styling and action visibility.
        adapter.setUsedType(currentType);
        loadData();
    }

    @Override
    public <T> void onResponse(int requestId, T t) {
        super.onResponse(requestId, t);
        switch (requestId) {
            case HttpConstants.RequestCode.GET_COUPON_STATUS_LIST:
                String result = (String) t;
                CouponListResult info = new Gson().fromJson(result, CouponListResult.class);
                // The page counter advances only on a non-empty page. After an empty or null
                // answer, the next pull-up asks for the same page again.
                if (info == null || CollectionUtils.isEmpty(info.getModule())) {
                    // 请求失败或数据为空
                } else {
                    currentIndex++;
                    list.addAll(info.getModule());
                    adapter.notifyDataSetChanged();
                }

                // Decided from the whole accumulated list, not this page: an empty third page
                // after two full ones still shows the list.
                if (CollectionUtils.isEmpty(list)) {
                    listView.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    ivIcon.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                }
                break;
            case HttpConstants.RequestCode.GET_COUPON_STATUS_INFO:
                String countResult = (String) t;
                // Gson returns null for empty or null text and cannot read an object as an array.
                // These cases become an empty array, so the loop below runs zero times.
                if (TextUtils.isEmpty(countResult)
                        || "null".equals(countResult)
                        || "{}".equals(countResult)) {
                    countResult = "[]";
                }
                CouponStatusResult[] array = new Gson().fromJson(countResult, CouponStatusResult[].class);
                for(int i = 0; i < array.length; i++) {
                    CouponStatusResult status = array[i];
                    // For example, status 2 with description Used and count 4 labels its tab
                    // Used(4); statuses other than 1 to 3 are skipped.
                    if (status.getStatus() == 1) {
                        rbUnused.setText(status.getStatusDesc() + "(" + status.getCount() + ")");
                    } else if (status.getStatus() == 2) {
                        rbUsed.setText(status.getStatusDesc() + "(" + status.getCount() + ")");
                    } else if (status.getStatus() == 3) {
                        rbExpired.setText(status.getStatusDesc() + "(" + status.getCount() + ")");
                    }
                }
                break;
        }
    }
}
