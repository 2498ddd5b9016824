/*
 * Shows the message center as a paged list in which each request posts the current page number.
 * Each reply is a JSON array of notices, which are turned into NoticeBean items and appended to
 * the list that backs a NoticeAdapter. The first page loads in onCreate, and later pages load when
 * the user pulls up.
 */
package com.qb77.wallet.module.notice;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 消息中心
 */

public class NoticeActivity extends BaseActivity {

    private PullToRefreshScrollView pullView;
    private List<NoticeBean> list;
    private ListView listView;
    private NoticeAdapter adapter;
    /**
     * Next page to request; it starts at 1 and advances only after a non-empty page arrives.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initActionBar();
        setTitle(getString(R.string.string_notice));

        pullView = (PullToRefreshScrollView) findViewById(R.id.activity_notice_pull);
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The pull indicator is closed right away rather than on the reply, and loadData
                // then asks for currentPage.
                refreshView.onRefreshComplete();
                loadData();
            }
        });
        list = new ArrayList<>();
        adapter = new NoticeAdapter(this, list);
        listView = (ListView) findViewById(R.id.activity_notice_list_view);
        listView.setAdapter(adapter);

        loadData();
    }


    private void loadData() {
        Map paramMap = new HashMap();
        paramMap.put("pageNo", currentPage);
        onPostHttp(HttpConstants.RequestCode.GET_NOTICE_LIST, paramMap);
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        if (requestCode == HttpConstants.RequestCode.GET_NOTICE_LIST) {
            try {
                JSONArray json = new JSONArray((String) data);
                for (int i = 0; i < json.length(); i++) {
                    JSONObject object = json.optJSONObject(i);
                    // Missing keys give empty strings, and a missing status gives 0, which the
                    // adapter treats as unread.
                    NoticeBean item = new NoticeBean(object.optString("title"), object.optString("releaseTime"),
                            object.optString("content"), object.optString("noticeId"), object.optInt("status"));
                    list.add(item);
                }
                // An empty page leaves currentPage unchanged, so the next pull-up asks for the
                // same page again.
                if (json.length() > 0) {
                    currentPage++;
                }
                // The list is only ever appended to, so earlier pages stay on screen.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
