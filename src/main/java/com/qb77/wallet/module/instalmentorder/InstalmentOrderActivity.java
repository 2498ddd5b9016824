/*
 * Lists the user's instalment orders page by page, filtered by the checked tab of a radio group
 * whose three buttons map to request states 0, 1 and 2. Changing tabs or cancelling an order
 * resets to page 1 and reloads. Pulling in either direction fetches the page at currentIndex and
 * appends it to the list the adapter also holds. The adapter reports row taps through onAction and
 * onCancel. onCancel stores the chosen order and opens a confirm dialog, and onDialogClick then
 * posts the cancel for that stored order, while onAction routes by order state to authentication,
 * purchase confirmation, transfer or repayment screens.
 */
package com.qb77.wallet.module.instalmentorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.InstalmentOrderDto;
import com.qb77.wallet.module.loan.InstalmentConfirmActivity;
import com.qb77.wallet.module.repayment.RepaymentMultiActivity;
import com.qb77.wallet.ui.activity.authlist.MallAuthListActivity;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.widget.NoScrollListView;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分期订单
 */

public class InstalmentOrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, InstalmentOrderAdapter.OnItemListener {
    private PullToRefreshScrollView pullView;
    private RadioGroup rg;
    private ListView listView;
    private InstalmentOrderAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so rows change on screen only after items
     * are added here and notifyDataSetChanged is called.
     */
    private List<InstalmentOrderDto> list = new ArrayList<>();
    /**
     * 1-based page to request next; it grows by one only after a non-empty page arrives and goes
     * back to 1 in refreshData.
     */
    private int currentIndex = 1;
    private ImageView ivIcon;
    private TextView tvTip;
    /**
     * Order picked in the last onCancel or onAction; onDialogClick reads it to build the cancel
     * request, so it must be set before the dialog is shown.
     */
    private InstalmentOrderDto instalmentOrderDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instalment_order);
        initActionBar();
        setTitle(getString(R.string.instalment_order));
        pullView = (PullToRefreshScrollView) findViewById(R.id.activity_instalment_order_pull);
        listView = (NoScrollListView) findViewById(R.id.activity_instalment_order_list_view);
        pullView.setMode(PullToRefreshBase.Mode.BOTH);
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The refresh indicator is closed at once rather than when the response arrives.
                pullView.onRefreshComplete();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullView.onRefreshComplete();
                loadData();
            }
        });
        adapter = new InstalmentOrderAdapter(this, list);
        adapter.setOnItemListener(this);
        listView.setAdapter(adapter);
        ivIcon = (ImageView) findViewById(R.id.activity_instalment_order_icon);
        tvTip = (TextView) findViewById(R.id.activity_instalment_order_tip);
        rg = (RadioGroup) findViewById(R.id.activity_instalment_order_rg);
        rg.setOnCheckedChangeListener(this);
        // The checked-change listener is registered just above, so checking the first tab here
        // goes through onCheckedChanged and refreshData to start the first load.
        RadioButton rb = (RadioButton) rg.getChildAt(0);
        rb.setChecked(true);
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // If no known tab is checked, the request is sent without a state parameter.
        switch (rg.getCheckedRadioButtonId()) {
            case R.id.activity_instalment_order_whole_order:
                params.put("state", 0);
                break;
            case R.id.activity_instalment_order_unpaid_order:
                params.put("state", 1);
                break;
            case R.id.activity_instalment_order_historical_order:
                params.put("state", 2);
                break;
        }
        params.put("pageNo", currentIndex);
        // Ten rows per page, so with currentIndex 3 the request asks for the third block of ten.
        params.put("pageSize", 10);
        // an earlier page still on its way belongs to another tab, or is this same page again
        ignorePendingAnswers(HttpConstants.RequestCode.GET_INSTALMENT_ORDER);
        onGetHttp(HttpConstants.RequestCode.GET_INSTALMENT_ORDER, params);
    }

    @Override
    protected void onDialogClick(String tag) {
        super.onDialogClick(tag);
        // Only the confirm button sends the cancel; any other dialog tag does nothing here.
        if (tag.equals(getString(R.string.string_sure))) {
            Map<String, Object> params = new HashMap<>();
            params.put("billNo", instalmentOrderDto.getNo());
            params.put("reason", "");
            onPostHttp(HttpConstants.RequestCode.CANCEL_BILL, params);
        }
    }

    @Override
    public void onCancel(int position) {
        // Stored before the dialog opens because the confirm callback receives no position of its
        // own.
        instalmentOrderDto = list.get(position);
        showDialogMulti(getString(R.string.string_tip), getString(R.string.instalment_cancel_confirm)
                , getString(R.string.string_sure), getString(R.string.string_cancel));
    }

    @Override
    public void onAction(int position) {
        instalmentOrderDto = list.get(position);
        // The order id is cached before any screen starts; states without a case below still
        // update the cache but open nothing.
        CacheManager.getCache().setCurrentOrderId(instalmentOrderDto.getOrderId());
        switch (instalmentOrderDto.getState()) {
            case 1://认证
                startActivity(new Intent(this, MallAuthListActivity.class));
                break;
            case 3://确认购买
                startActivity(new Intent(this, InstalmentConfirmActivity.class));
                break;
            case 4://产品转让
                Intent intent = new Intent(this, ProductTransferActivity.class);
                // Only the transfer screen is given the order number, as the "no" extra it reads
                // for its detail request.
                intent.putExtra("no", instalmentOrderDto.getNo());
                startActivity(intent);
                break;
            case 8://还款
            // States 8 and 9 both open the repayment screen.
            case 9:
                startActivity(new Intent(this, RepaymentMultiActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        refreshData();
    }

    private void refreshData() {
        currentIndex = 1;
        // Clearing and notifying before the request empties the list on screen at once, so rows of
        // the previous tab or page set are not shown while the new page loads.
        list.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public <T> void onResponse(int tag, T response) {
        super.onResponse(tag, response);
        switch (tag) {
            case HttpConstants.RequestCode.GET_INSTALMENT_ORDER:
                try {
                    // The body is parsed as a JSON array of order objects; each is converted with
                    // Gson and appended after the rows already held.
                    JSONArray objArray = new JSONArray((String) response);
                    for (int i = 0; i < objArray.length(); i++) {
                        JSONObject obj = objArray.optJSONObject(i);
                        InstalmentOrderDto dto = new Gson().fromJson(obj.toString(), InstalmentOrderDto.class);
                        list.add(dto);
                    }
                    // An empty page leaves currentIndex unchanged, so the next pull asks for the
                    // same page again; two non-empty pages after a reset take it from 1 to 3.
                    if (objArray.length() > 0) {
                        currentIndex++;
                    }
                    adapter.notifyDataSetChanged();
                    // The empty state depends on the whole list, not this page, so an empty later
                    // page keeps the rows already shown.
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
                break;
            case HttpConstants.RequestCode.CANCEL_BILL:
                showToast(getString(R.string.cancel_success));
                // Reloads from page 1 of the current tab so the list is rebuilt from the server
                // after the cancel.
                refreshData();
                break;
        }
    }
}
