/*
 * Lists after-sale service records page by page, 10 at a time. currentIndex holds the next page
 * number. loadData sends it on create and again on each pull-up. onResponse appends the parsed
 * records to the list shared with ServiceRecordAdapter, moves to the next page only when the page
 * had items, and switches between the list and the empty-state icon and tip.
 */
package com.qb77.wallet.module.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.ServiceRecordInfo;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.widget.NoScrollListView;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 售后服务记录
 */
public class ServiceRecordActivity extends BaseActivity {

    private PullToRefreshScrollView pullView;
    private NoScrollListView listView;
    private ServiceRecordAdapter adapter;
    private List<ServiceRecordInfo> list = new ArrayList<>();
    /** 下一次请求的页码 */
    private int currentIndex = 1;
    private ImageView ivIcon;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_record);
        initActionBar();
        setTitle(getString(R.string.apply_record));
        pullView = (PullToRefreshScrollView) findViewById(R.id.activity_service_record_pull);
        listView = (NoScrollListView) findViewById(R.id.activity_service_record_list_view);
        // Pull-down does nothing; only pull-up loads more.
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The refresh indicator is closed at once, before the request goes out, so no
                // spinner stays up while it loads.
                refreshView.onRefreshComplete();
                loadData();
            }
        });
        adapter = new ServiceRecordAdapter(this, list);
        listView.setAdapter(adapter);
        ivIcon = (ImageView) findViewById(R.id.activity_service_record_icon);
        tvTip = (TextView) findViewById(R.id.activity_service_record_tip);
        loadData();
    }

    /**
     * Sends whatever page currentIndex holds and does not change it; the page count moves in
     * onResponse.
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", currentIndex);
        map.put("pageSize", 10);
        onGetHttp(HttpConstants.RequestCode.GET_AFTER_SERVICE, map);
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        if (requestCode == HttpConstants.RequestCode.GET_AFTER_SERVICE) {
            String result = (String) data;
            // An empty body, "null" or "{}" becomes "[]", which parses as zero records and leaves
            // the page number unchanged.
            if (TextUtils.isEmpty(result) || "null".equals(result) || "{}".equals(result)) {
                result = "[]";
            }
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned back into a string and read by Gson as one record,
                    // then appended after the records already loaded.
                    list.add(new Gson().fromJson(jsonArray.optJSONObject(i).toString(), ServiceRecordInfo.class));
                }
                // An empty page does not advance the page number, so the next pull-up asks for the
                // same page again; after page 1 returns 10 records, currentIndex is 2.
                if (jsonArray.length() > 0) {
                    currentIndex++;
                }
                adapter.notifyDataSetChanged();
                // The empty state is shown only when nothing has been loaded at all, not just when
                // this page came back empty.
                if (CollectionUtils.isEmpty(list)) {
                    listView.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.VISIBLE);
                    tvTip.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    ivIcon.setVisibility(View.GONE);
                    tvTip.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
