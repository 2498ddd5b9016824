/*
 * Shows the shipping progress for the bill passed in the "data" extra. On create it posts GET_FLOW
 * with the bill number. The reply fills in the express number and carrier name, then adds the flow
 * entries to the list that LogisticsAdapter shares. If there are no entries, a tip is shown
 * instead of the list.
 */
package com.qb77.wallet.module.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.BillInfo;
import com.qb77.wallet.bean.FlowResultInfo;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物流
 */
public class LogisticsActivity extends BaseActivity {

    private TextView tvTip;
    private ListView listView;
    /**
     * The same list instance is handed to the adapter, so adding to it and calling
     * notifyDataSetChanged is how rows appear.
     */
    private List<FlowResultInfo.FlowInfo> list = new ArrayList<>();
    private LogisticsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        initActionBar();
        setTitle(getString(R.string.look_logistics));
        tvTip = (TextView) findViewById(R.id.activity_logistics_tip);
        listView = (ListView) findViewById(R.id.activity_logistics_list_view);
        adapter = new LogisticsAdapter(this, list);
        listView.setAdapter(adapter);
        TextView bill_no = (TextView) findViewById(R.id.activity_logistics_bill_no);
        BillInfo info = (BillInfo) getIntent().getSerializableExtra("data");
        // Without a BillInfo extra no request is sent and the bill number stays blank.
        if (info != null) {
            getInfo(info.getNo());
            bill_no.setText(info.getNo());
        }
    }

    private void getInfo(String billNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("billNo", billNo);
        onPostHttp(HttpConstants.RequestCode.GET_FLOW, map);
    }

    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        if (requestCode == HttpConstants.RequestCode.GET_FLOW) {
            // The reply is expected as a JSON string; its flows are appended to the list, which is
            // never cleared here.
            FlowResultInfo result = new Gson().fromJson((String) data, FlowResultInfo.class);
            TextView tvExpressNo = (TextView) findViewById(R.id.activity_logistics_express_no);
            tvExpressNo.setText(result.getExpressNo());
            TextView tvCompanyName = (TextView) findViewById(R.id.activity_logistics_company_name);
            tvCompanyName.setText(result.getCompanyName());
            // The list or the tip is made visible, but neither is hidden again in this method.
            if (!CollectionUtils.isEmpty(result.getFlows())) {
                list.addAll(result.getFlows());
                adapter.notifyDataSetChanged();
                listView.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.VISIBLE);
            }
        }
    }
}
