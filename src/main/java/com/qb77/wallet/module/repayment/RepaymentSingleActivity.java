/*
 * Shows the repayment summary for a single-payment order and sends the user on to pay or to
 * extend. onCreate wires four clickable views and calls getInfo, and the SINGLE_PAY_INFO reply is
 * parsed by handlePayInfo. That method both updates the visible fields and stores the cost
 * breakdown in fields that a later tap on the tip reads to build the detail dialog. The overdue
 * tip asks for the order's fee rate, and the GET_ORDER_FEE_RATIO reply opens a notice dialog.
 * Submit and the extension link each start another activity and close this one.
 */
package com.qb77.wallet.module.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.BwProductDictionaryDto;
import com.qb77.wallet.module.extension.ExtensionActivity;
import com.qb77.wallet.ui.activity.loan.pay.PaymentActivity;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.http.HttpConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentSingleActivity extends BaseActivity {

    private TextView tvAmount;
    private TextView tvTerm;
    private TextView tvDate;
    private TextView tvOverdueDay;
    private TextView tvOverdueCost;
    private TextView tvExtension;
    private RelativeLayout rlOverdue;

    /**
     * These fields hold values from the most recent SINGLE_PAY_INFO reply and stay null until one
     * is handled; the tip dialog in onClick reads five of them.
     */
    private String borrowAmount;
    private String amountCost;
    private String repaymentTotal;
    private String overdue;
    private String repayedAmount;
    private String loanFeeOne;
    private String loanFeeTwo;
    private String loanFeeThree;
    private String loanFee;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_repayment_single);
        initActionBar();
        setTitle(getString(R.string.single_repay_title));

        tvAmount = (TextView) findViewById(R.id.activity_repayment_single_amount);
        tvTerm = (TextView) findViewById(R.id.activity_repayment_single_term);
        tvDate = (TextView) findViewById(R.id.activity_repayment_single_date);
        tvOverdueDay = (TextView) findViewById(R.id.activity_repayment_single_overdue_day);
        tvOverdueCost = (TextView) findViewById(R.id.activity_repayment_single_overdue_cost);
        tvExtension = (TextView) findViewById(R.id.activity_repayment_single_extension);
        rlOverdue = (RelativeLayout) findViewById(R.id.activity_repayment_single_overdue);

        // The activity listens to four views, and each is routed by its id in onClick.
        tvExtension.setOnClickListener(this);
        findViewById(R.id.activity_repayment_single_submit).setOnClickListener(this);
        findViewById(R.id.activity_repayment_single_tip).setOnClickListener(this);
        findViewById(R.id.activity_repayment_single_overdue_tip).setOnClickListener(this);

        // Only starts the request; the views are filled when onResponse handles SINGLE_PAY_INFO.
        getInfo();
    }

    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.SINGLE_PAY_INFO, params);
    }

    private void handlePayInfo(JSONObject object) {
        // optJSONObject returns null when loanFeeDetail is missing, so an empty object stands in
        // and the fee fields read as empty strings.
        JSONObject loanFeeDetail = object.optJSONObject("loanFeeDetail");
        if (loanFeeDetail == null) {
            loanFeeDetail = new JSONObject();
        }

        loanFeeOne = loanFeeDetail.optString("loanFeeOne");
        loanFeeTwo = loanFeeDetail.optString("loanFeeTwo");
        loanFeeThree = loanFeeDetail.optString("loanFeeThree");
        // Unlike the three fields above, loanFee is read from the top-level object, not from
        // loanFeeDetail.
        loanFee = object.optString("loanFee");
        borrowAmount = object.optString("borrowAmount");
        // The cost shown in the detail dialog comes from the zjwAmount key.
        amountCost = object.optString("zjwAmount");
        repaymentTotal = object.optString("totalRepaymentAmount");
        repayedAmount = object.optString("alreadyRepayMoney");


        tvAmount.setText(object.optString("leftRepaymentAmount"));
        tvTerm.setText(object.optString("termStr"));
        tvDate.setText(object.optString("repayTime"));
        overdue = object.optString("overdueAmount");
        // optInt gives 0 when overdueDay is missing or not numeric, so the overdue row is left as
        // it is.
        int day = object.optInt("overdueDay");
        // The row is only ever made visible here, never hidden; for example, day 3 shows "3"
        // followed by the day suffix, together with the overdue amount followed by the yuan
        // suffix.
        if (day > 0) {
            rlOverdue.setVisibility(View.VISIBLE);
            tvOverdueDay.setText(day + getString(R.string.string_day));
            tvOverdueCost.setText(overdue + getString(R.string.string_yuan));
        }

        // optBoolean gives false for a missing key, so the extension link appears only when the
        // server sends true.
        boolean canExtend = object.optBoolean("canExtend");
        if (canExtend) {
            tvExtension.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public <T> void onResponse(int requestCode, T response) {
        super.onResponse(requestCode, response);
        switch (requestCode) {
            case HttpConstants.RequestCode.SINGLE_PAY_INFO:
                String str = (String) response;
                // An empty body skips parsing, and the screen keeps its layout defaults.
                if (!TextUtils.isEmpty(str)) {
                    try {
                        handlePayInfo(new JSONObject(str));
                    } catch (JSONException e) {
                        // A parse failure is only logged, so the stored breakdown fields stay as
                        // they were.
                        e.printStackTrace();
                    }
                }
                break;
            case HttpConstants.RequestCode.GET_ORDER_FEE_RATIO:
                String text = (String) response;
                if (!TextUtils.isEmpty(text)) {
                    BwProductDictionaryDto product = LibGsonUtil.str2Obj(text, BwProductDictionaryDto.class);
                    // If there is no mapped object or no rate, no dialog appears.
                    if (product != null && product.getOverdueFeeRate() != null) {
                        String dates = getString(R.string.dialog_content_out_date_notice);
                        // The rate is scaled to a percentage; for example, 0.5 is shown as 50.0.
                        showDialogMultiContent(getString(R.string.dialog_title_out_date_notice), String.format(dates, String.valueOf(product.getOverdueFeeRate().floatValue() * 100.0F)), getString(R.string.btn_i_know));
                    }
                }
                break;
        }
    }

    private void getOrderFeeRatio() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.GET_ORDER_FEE_RATIO, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_repayment_single_submit:
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("orderId", CacheManager.getCache().getCurrentOrderId());
                // No payType extra is sent here, unlike the multi-installment screen, which sends
                // 1.
                startActivity(intent);
                finish();
                break;
            case R.id.activity_repayment_single_extension:
                // ExtensionActivity is started with no extras, and this screen closes.
                startActivity(new Intent(this, ExtensionActivity.class));
                finish();
                break;
            case R.id.activity_repayment_single_tip:
                // Passes borrowed amount, cost, total, overdue and amount already repaid, in that
                // order, each followed by the yuan suffix.
                showDialogRepaymentDetail(borrowAmount + getString(R.string.string_yuan), amountCost + getString(R.string.string_yuan), repaymentTotal + getString(R.string.string_yuan), overdue + getString(R.string.string_yuan), repayedAmount + getString(R.string.string_yuan));
                break;
            case R.id.activity_repayment_single_overdue_tip:
                // The dialog is opened later from the GET_ORDER_FEE_RATIO branch of onResponse.
                getOrderFeeRatio();
                break;
            default:
                break;
        }
    }
}
