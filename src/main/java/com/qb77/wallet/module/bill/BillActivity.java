/*
 * Lists the user's orders in tabs, ten per page, with pull-down to reload and pull-up to fetch the
 * next page. Checking a tab clears the list and loads page 1, where the tab sets the billState
 * filter. Row buttons route by order state to payment, pay result, receipt confirmation or
 * logistics, and billInfo keeps the last order touched so later dialog and activity results can
 * act on it. Results from the detail, pay result and receipt-success screens reload the list,
 * reopen payment or switch tabs.
 */
package com.qb77.wallet.module.bill;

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
import com.qb77.wallet.bean.BillInfo;
import com.qb77.wallet.module.rechargecenter.RechargeBillDetailActivity;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;
import com.qb77.wallet.ui.activity.mall.pay.result.proccessing.PayResultActivity;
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

public class BillActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BillAdapter.OnItemListener {

    private PullToRefreshScrollView pullView;
    private ListView listView;
    private BillAdapter adapter;
    /**
     * Rows already loaded for the current tab; it is cleared whenever the query restarts at page
     * 1.
     */
    private List<BillInfo> list = new ArrayList<>();
    /**
     * Next page number to request; it advances only when a page comes back non-empty.
     */
    private int currentIndex = 1;
    private ImageView ivIcon;
    private TextView tvTip;
    private RadioGroup rg;
    /**
     * Order from the last row action or row click; the receipt dialog and the pay result return
     * both read it.
     */
    private BillInfo billInfo;
    /**
     * Intent extra key for the initial tab; TYPE_REPAYMENT selects child 2 of the group,
     * TYPE_RECEIVING child 4, and any other value child 0.
     */
    public static final String TYPE_NAME = "type";
    public static final int TYPE_REPAYMENT = 1;
    public static final int TYPE_RECEIVING = 2;

    /**
     * Request codes for the detail and pay result screens; the receipt-success screen uses the
     * literal 3.
     */
    public static final int REQUEST_CODE_DETAIL = 1;
    public static final int REQUEST_CODE_PAY_RESULT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        initActionBar();
        setTitle(getString(R.string.my_order));

        pullView = (PullToRefreshScrollView) findViewById(R.id.activity_bill_pull);
        listView = (NoScrollListView) findViewById(R.id.activity_bill_list_view);

        // Both pull directions are enabled. The refresh indicator is closed right away, before the
        // request is even sent.
        pullView.setMode(PullToRefreshBase.Mode.BOTH);
        pullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshView.onRefreshComplete();
                // Pull-down restarts at page 1 and empties the list before loading, so the new
                // page replaces the old rows.
                currentIndex = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up keeps the rows and requests currentIndex, which only points past the
                // last page that returned rows.
                refreshView.onRefreshComplete();
                loadData();
            }
        });
        adapter = new BillAdapter(this, list);
        adapter.setOnItemListener(this);
        listView.setAdapter(adapter);
        ivIcon = (ImageView) findViewById(R.id.activity_bill_icon);
        tvTip = (TextView) findViewById(R.id.activity_bill_tip);

        rg = (RadioGroup) findViewById(R.id.activity_bill_rg);
        rg.setOnCheckedChangeListener(this);

        // Checking a button here fires onCheckedChanged, and that triggers the first load; no
        // separate load call is needed.
        if (getIntent().getIntExtra(TYPE_NAME, 0) == TYPE_REPAYMENT) {
            ((RadioButton) rg.getChildAt(2)).setChecked(true);
        } else if (getIntent().getIntExtra(TYPE_NAME, 0) == TYPE_RECEIVING) {
            ((RadioButton) rg.getChildAt(4)).setChecked(true);
        } else {
            ((RadioButton) rg.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Requests page currentIndex with a size of 10. The checked tab sets billState: 0, 1, 3 or 4.
     * Any other checked id sends no billState at all.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", currentIndex);
        params.put("pageSize", 10);
        switch (rg.getCheckedRadioButtonId()) {
            case R.id.activity_bill_repayment:
                params.put("billState", 0);
                break;
            case R.id.activity_bill_receive:
                params.put("billState", 1);
                break;
            case R.id.activity_bill_completed:
                params.put("billState", 3);
                break;
            case R.id.activity_bill_cancelled:
                params.put("billState", 4);
                break;
        }
        // an earlier page still on its way belongs to another tab, or is this same page again
        ignorePendingAnswers(HttpConstants.RequestCode.GET_BILL_NEW);
        onGetHttp(HttpConstants.RequestCode.GET_BILL_NEW, params);
    }

    /**
     * Only the "received" choice of the receipt dialog acts: it posts BILL_FINISH for the order
     * held in billInfo.
     */
    @Override
    protected void onDialogClick(String tag) {
        super.onDialogClick(tag);
        if (getString(R.string.received).equals(tag)) {
            Map<String, Object> params = new HashMap<>();
            params.put("billNo", billInfo.getNo());
            onPostHttp(HttpConstants.RequestCode.BILL_FINISH, params);
        }
    }

    /**
     * Opens the logistics screen for the tapped row, whatever its state.
     */
    @Override
    public void onAction2(int position) {
        billInfo = list.get(position);
        Intent intent = new Intent();
        intent.putExtra("data", billInfo);
        intent.setClass(this, LogisticsActivity.class);
        startActivity(intent);
    }

    /**
     * State 0 opens the pay result screen if a payment is in progress, otherwise the payment
     * screen. State 2 asks for receipt confirmation. States 3 and 8 open logistics. Other states
     * do nothing.
     */
    @Override
    public void onAction(int position) {
        billInfo = list.get(position);
        switch (billInfo.getState()) {
            case 0:
                if (billInfo.isPaying()) {
                    Intent intent = new Intent(BillActivity.this, PayResultActivity.class);
                    intent.putExtra("from_mine", "from_mine");
                    intent.putExtra("order_no", billInfo.getNo());
                    intent.putExtra("trans_id", billInfo.getTransId());
                    intent.putExtra("channel", OnlinePayActivity.Channel.Mall.ordinal());
                    startActivityForResult(intent, REQUEST_CODE_PAY_RESULT);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", billInfo);
                    intent.putExtra("orderId", billInfo.getNo());
                    intent.setClass(this, OnlinePayActivity.class);
                    startActivity(intent);
                }
                break;
            case 2:
                showDialogMulti("", getString(R.string.dialog_msg_confirm_receipt), getString(R.string.received), getString(R.string.unaccepted));
                break;
            case 3:
            case 8:
                Intent intent = new Intent();
                intent.putExtra("data", billInfo);
                intent.setClass(this, LogisticsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Virtual orders open the recharge detail and all others the bill detail. Both are started for
     * REQUEST_CODE_DETAIL, so an OK result reloads the list.
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        billInfo = list.get(position);
        intent.putExtra("data", billInfo);
        if (billInfo.isVirtual()) {
            intent.setClass(this, RechargeBillDetailActivity.class);
        } else {
            intent.setClass(this, BillDetailActivity.class);
        }
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    /**
     * Request 3 switches tabs whatever its result code, and that tab change reloads the list. With
     * RESULT_OK, a detail return restarts at page 1, and a pay result return reopens payment for
     * the stored billInfo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (3 == requestCode) {
            // Back from the receipt confirmation page: switch to the tab at index 6.
            ((RadioButton) rg.getChildAt(6)).setChecked(true);
        }

        if (RESULT_OK == resultCode) {
            if (REQUEST_CODE_DETAIL == requestCode) {
                currentIndex = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                loadData();
            } else if (REQUEST_CODE_PAY_RESULT == requestCode) {
                Intent intent = new Intent();
                intent.putExtra("data", billInfo);
                intent.putExtra("orderId", billInfo.getNo());
                intent.setClass(this, OnlinePayActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * A finished bill opens the receipt-success screen under request 3. A bill page arrives as a
     * JSON array string and each element is mapped to a BillInfo and appended. For example, 10
     * rows on page 1 move currentIndex to 2, and a later empty page leaves it there. A parse
     * failure only prints its stack trace.
     */
    @Override
    public <T> void onResponse(int what, T t) {
        super.onResponse(what, t);
        switch (what) {
            case HttpConstants.RequestCode.BILL_FINISH:
                startActivityForResult(new Intent(this, ReceivedSuccessActivity.class), 3);
                break;
            case HttpConstants.RequestCode.GET_BILL_NEW:
                try {
                    JSONArray jsonArray = new JSONArray((String) t);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        list.add(new Gson().fromJson(jsonObject.toString(), BillInfo.class));
                    }
                    if (jsonArray.length() > 0) {
                        currentIndex++;
                    }
                    adapter.notifyDataSetChanged();
                    // An empty list, whether from no results or a cleared tab, hides the list and
                    // shows the empty-state icon and tip.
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
        }
    }

    /**
     * Any tab change resets to page 1 and empties the list before loading with the new filter.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        currentIndex = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }
}
