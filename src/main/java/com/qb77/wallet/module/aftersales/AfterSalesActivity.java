/*
 * Lists the user's bills that are open to after-sales service, page by page, and starts an
 * application for one product in a bill. loadData requests pages of ten, which are appended to a
 * shared list that the adapter reads directly; onResume always restarts from page one. A tap on a
 * product comes back through onApply, which remembers the bill, its address and the product, then
 * asks the server which service types apply. onResponse branches on the request code to handle
 * both replies and, when service is allowed, opens AfterServiceActivity with the remembered data.
 */
package com.qb77.wallet.module.aftersales;

import android.content.Intent;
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
import com.qb77.wallet.bean.AfterSalesInfo;
import com.qb77.wallet.bean.AfterServiceTypeResultInfo;
import com.qb77.wallet.bean.ProductBillDto;
import com.qb77.wallet.bean.ReceiveAddressInfo;
import com.qb77.wallet.module.bill.AfterServiceActivity;
import com.qb77.wallet.module.bill.ServiceRecordActivity;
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
 * 售后申请页面
 */

public class AfterSalesActivity extends BaseActivity implements AfterSalesAdapter.OnClickListener {

    private PullToRefreshScrollView pullView;
    private NoScrollListView listView;
    private ImageView ivIcon;
    private TextView tvTip;

    private List<AfterSalesInfo> list = new ArrayList<>();
    private AfterSalesAdapter adapter;
    private AfterSalesInfo afterSalesInfo;
    private ReceiveAddressInfo addressInfo;
    private ProductBillDto productBillDto;

    /**
     * The next page number to request; it starts at 1 and only moves forward after a page that is
     * not empty.
     */
    private int currentIndex = 1;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales);
        setTitle(getString(R.string.after_sales_apply));
        setRightText(getString(R.string.apply_record));
        pullView = (PullToRefreshScrollView) findViewById(R.id.activity_sales_pull);
        listView = (NoScrollListView) findViewById(R.id.activity_sales_list_view);

        // Only pull-up does anything: it ends the refresh indicator and fetches the next page,
        // which is appended to what is already shown.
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

        // The adapter shares this same list object, so later adds and clears show up after
        // notifyDataSetChanged without handing it a new list.
        adapter = new AfterSalesAdapter(this, list);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        ivIcon = (ImageView) findViewById(R.id.activity_sales_icon);
        tvTip = (TextView) findViewById(R.id.activity_sales_tip);

    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", currentIndex);//当前页
        params.put("pageSize", 10);//每页记录数
        onGetHttp(HttpConstants.RequestCode.GET_AFTER_SALES, params);
    }

    protected void onResume() {
        super.onResume();
        // Resetting the page and clearing the list before loading keeps the first page from being
        // appended twice when the screen comes back, for example after an application has been
        // made.
        currentIndex = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * position picks the bill in list, and productPosition picks the product inside that bill. The
     * three fields set here are read back when the service-type reply arrives, so the reply always
     * uses the last tap.
     */
    public void onApply(int position, int productPosition) {
        if (!CollectionUtils.isEmpty(list)) {
            afterSalesInfo = list.get(position);
            if (afterSalesInfo != null) {
                addressInfo = afterSalesInfo.getBillAddressDto();
                productBillDto = (ProductBillDto) afterSalesInfo.getProductBillDtos().get(productPosition);
                if (productBillDto != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("billNo", afterSalesInfo.getBillNo());
                    params.put("skuId", productBillDto.getSkuId());
                    onGetHttp(HttpConstants.RequestCode.GET_AFTER_SERVICE_TYPE, params);
                }
            }
        }
    }

    @Override
    public <T> void onResponse(int requestCode, T t) {
        super.onResponse(requestCode, t);
        if (requestCode == HttpConstants.RequestCode.GET_AFTER_SALES) {
            String response = (String) t;
            String newResponse;
            // An empty reply, a literal null or an empty object is turned into an empty array, so
            // the JSONArray parse below does not throw and the empty state is still shown.
            if (TextUtils.isEmpty(response) || "null".equals(response) || "{}".equals(response)) {
                newResponse = "[]";
            } else {
                newResponse = response;
            }
            try {
                JSONArray array = new JSONArray(newResponse);
                for(int i = 0; i < array.length(); i++) {
                    list.add(new Gson().fromJson(array.optJSONObject(i).toString(), AfterSalesInfo.class));
                }
                // Example: page 2 returning 10 bills moves currentIndex to 3; if page 3 comes back
                // empty, it stays at 3, so the next pull-up asks for page 3 again.
                if (array.length() > 0) {
                    currentIndex++;
                }
                adapter.notifyDataSetChanged();
                // Visibility follows the whole accumulated list, not just this page, so an empty
                // later page keeps the earlier bills visible.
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
        } else if (requestCode == HttpConstants.RequestCode.GET_AFTER_SERVICE_TYPE) {
            String response = (String) t;
            AfterServiceTypeResultInfo serviceTypeResultInfo = new Gson().fromJson(response, AfterServiceTypeResultInfo.class);
            // The application form opens only when the server allows service and lists at least
            // one detail; otherwise a toast explains why.
            if (serviceTypeResultInfo.isAllow() && !CollectionUtils.isEmpty(serviceTypeResultInfo.getDetails())) {
                Intent intent = new Intent(this, AfterServiceActivity.class);
                intent.putExtra("billId", afterSalesInfo.getBillId());
                intent.putExtra("data", serviceTypeResultInfo);
                intent.putExtra("billInfo", productBillDto);
                intent.putExtra("addressInfo", addressInfo);
                startActivity(intent);
            } else {
                showToast(getString(R.string.after_sales_apply_tip2));
            }
        }
    }

    @Override
    protected void onClickRight() {
        super.onClickRight();
        startActivity(new Intent(this, ServiceRecordActivity.class));
    }
}
