/*
 * Shows a paged list of flash-sale products under two tabs, type 1 (snap up) and type 2 (coming
 * soon), with a countdown to the end or start of the sale. A tab change resets the shared list and
 * page counter and requests page one through onGetHttp. Pull-up requests the next page. onResponse
 * parses the JSON with Gson, appends the products to the list the adapter also holds, and restarts
 * the countdown from server timestamps. A Runnable on a main-thread Handler re-posts itself every
 * second until remain goes below zero, and onDestroy removes it.
 */
package com.qb77.wallet.module.timelimitbuy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.ActivityProductInfo;
import com.qb77.wallet.bean.TimeLimitBuyInfo;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.ui.activity.web.MallDetailsWebActivity;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 限时抢购
 *
 */
public class TimeLimitBuyActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView pullView;
    private NoScrollListView listView;
    private TimeLimitBuyAdapter adapter;
    private ImageView ivIcon;
    private TextView tvTip;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvLabel;
    /**
     * Tab type sent as "type": 1 is snap up, 2 is coming soon; it also picks which server
     * timestamp the countdown runs to.
     */
    private int currentType = 1;
    private List<ActivityProductInfo> list = new ArrayList<>();
    /**
     * Next page to request, starting at 1; onResponse advances it only when a page brings at least
     * one product, so an empty page is asked for again on the next pull-up.
     */
    private int currentIndex = 1;
    /**
     * Server timestamps in milliseconds; remain is the whole seconds between them, which the
     * runnable lowers by one each tick.
     */
    private long start;
    private long end;
    private long remain;
    /**
     * Bound to the main looper so the runnable can set the countdown TextViews directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_limit_buy);
        setTitle(getString(R.string.time_limit));
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitle(getIntent().getStringExtra("title"));
        }
        pullView = (PullToRefreshScrollView) findViewById(R.id.activity_time_limit_buy_pull);
        listView = (NoScrollListView) findViewById(R.id.activity_time_limit_buy_list_view);
        // Only pull-up loads anything; pulling down has an empty handler.
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The refresh indicator is closed at once, before the request, not when the answer
                // arrives.
                refreshView.onRefreshComplete();
                loadData();
            }
        });
        // The adapter keeps this same list object, so changing list and then calling
        // notifyDataSetChanged is how rows update.
        adapter = new TimeLimitBuyAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ivIcon = (ImageView) findViewById(R.id.activity_time_limit_buy_icon);
        tvTip = (TextView) findViewById(R.id.activity_time_limit_buy_tip);
        tvHour = (TextView) findViewById(R.id.activity_time_limit_buy_hour);
        tvMinute = (TextView) findViewById(R.id.activity_time_limit_buy_minute);
        tvSecond = (TextView) findViewById(R.id.activity_time_limit_buy_second);
        tvLabel = (TextView) findViewById(R.id.activity_time_limit_buy_label);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.activity_time_limit_buy_rg);
        radioGroup.setOnCheckedChangeListener(this);
        RadioButton rb = (RadioButton) findViewById(R.id.activity_time_limit_buy_snap_up);
        // When this changes the group's selection it goes through onCheckedChanged, which sets the
        // tab state and loads page one.
        rb.setChecked(true);
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // Page size is fixed at 10; paging only moves forward through currentIndex.
        params.put("type", currentType);
        params.put("pageNo", currentIndex);
        params.put("pageSize", 10);
        onGetHttp(HttpConstants.RequestCode.TIME_LIMIT_BUY, params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly, which is the adapter's backing list.
        if (!CollectionUtils.isEmpty(list)) {
            Intent intent = new Intent(this, MallDetailsWebActivity.class);
            intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + list.get(position).getSkuId());
            startActivity(intent);
        }
    }

    @Override
    public <T> void onResponse(int requestId, T result) {
        super.onResponse(requestId, result);
        if (requestId == HttpConstants.RequestCode.TIME_LIMIT_BUY) {
            Gson gson = new Gson();
            // The result is cast to String and read as the raw JSON body of the response.
            TimeLimitBuyInfo info = gson.fromJson((String) result, TimeLimitBuyInfo.class);
            ImageView ivBanner = (ImageView) findViewById(R.id.activity_time_limit_buy_banner);
            Glide.with(this).load(info.getBanner()).into(ivBanner);
            // Pages are appended; only a tab change clears the list.
            list.addAll(info.getProducts());
            if (info.getProducts().size() > 0) {
                currentIndex++;
            }
            adapter.notifyDataSetChanged();
            // An empty list after the append hides the list and shows the empty-state icon and
            // tip.
            if (CollectionUtils.isEmpty(list)) {
                listView.setVisibility(View.GONE);
                ivIcon.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
            }
            // The countdown is measured from the server's clock, not the device's, and is rebuilt
            // on every response, including later pages.
            start = info.getSysTimestamp();
            if (currentType == 1) {
                end = info.getCurrentEndTime();
            } else {
                end = info.getNextStartTime();
            }
            // Integer division drops leftover milliseconds: 3,725,900 ms gives remain 3725. A
            // negative difference gives a negative remain, and the runnable then sets no digits.
            remain = (end - start) / 1000;
            // Removing first keeps a single tick chain; without it each response would add another
            // chain and the count would fall faster than once a second.
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.activity_time_limit_buy_snap_up) {
            currentType = 1;
            adapter.setComing(false);
            tvLabel.setText(getString(R.string.field_remain));
        } else if (checkedId == R.id.activity_time_limit_buy_coming_soon) {
            currentType = 2;
            adapter.setComing(true);
            tvLabel.setText(getString(R.string.start_soon));
        }
        // Paging restarts at page one and the old tab's rows are cleared before the new request.
        currentIndex = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        // answers to requests made before the tab change belong to the old type
        ignorePendingAnswers(HttpConstants.RequestCode.TIME_LIMIT_BUY);
        loadData();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (remain >= 0) {
                // Example: remain 3725 gives 1 hour, 2 minutes, 5 seconds, shown as 01, 02, 05.
                // Hours are not wrapped at 24, so 90000 shows 25.
                long hour = remain / 60 / 60;
                long minute = remain / 60 % 60;
                long second = remain % 60;
                tvHour.setText(hour < 10 ? "0" + hour : String.valueOf(hour));
                tvMinute.setText(minute < 10 ? "0" + minute : String.valueOf(minute));
                tvSecond.setText(second < 10 ? "0" + second : String.valueOf(second));
                // The display uses remain before it is lowered. At 0 it shows 00:00:00 and posts
                // one more tick, which sees -1 and stops the chain.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 1000);
                remain--;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so nothing keeps updating views after the activity is destroyed.
        handler.removeCallbacks(runnable);
    }
}
