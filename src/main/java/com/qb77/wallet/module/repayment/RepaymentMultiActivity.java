/*
 * Shows what is left to repay on the current order as a list of installments, using data fetched
 * from the server. onCreate wires the views and calls getInfo, and the reply comes back through
 * onResponse under MULTI_REPAY_INFO, where handlePayInfo fills the total, the overdue amount and
 * the list adapter. Tapping the underlined part of the tip text requests the order's overdue fee
 * rate, and that reply, under GET_ORDER_FEE_RATIO, opens a notice dialog. Both requests send the
 * same order id, read from CacheManager. Submit hands the order to PaymentActivity with payType 1
 * and closes this screen.
 */
package com.qb77.wallet.module.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.BwProductDictionaryDto;
import com.qb77.wallet.ui.activity.loan.pay.PaymentActivity;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentMultiActivity extends BaseActivity {

    private TextView tvAmount;
    private TextView tvOverdueCost;
    private ListView listView;
    private RepaymentMultiAdapter adapter;
    private List<RepaymentMultiBean> list;
    private TextView tvExtension;

    /**
     * Draws the linked text white and underlined; a tap only starts the fee-ratio request, and the
     * dialog appears later from onResponse.
     */
    private ClickableSpan span = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(RepaymentMultiActivity.this, R.color.white));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            getOrderFeeRatio();
        }

    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_repayment_multi);
        initActionBar();
        setTitle(getString(R.string.single_repay_title));

        tvAmount = (TextView) findViewById(R.id.activity_repayment_multi_amount);
        tvOverdueCost = (TextView) findViewById(R.id.activity_repayment_multi_overdue_cost);
        listView = (ListView) findViewById(R.id.activity_repayment_multi_list_view);
        tvExtension = (TextView) findViewById(R.id.activity_repayment_multi_extension);

        SpannableString sp = new SpannableString(getString(R.string.string_overdue_tip));
        // The span runs from character index 8 to the end of the tip string, so that string must
        // have at least 8 characters or setSpan throws.
        sp.setSpan(span, 8, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvExtension.setText(sp);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would not respond.
        tvExtension.setMovementMethod(LinkMovementMethod.getInstance());

        // The activity itself listens; the tap is handled in onClick below.
        findViewById(R.id.activity_repayment_multi_submit).setOnClickListener(this);

        // Only starts the request; the amounts and list stay empty until onResponse handles
        // MULTI_REPAY_INFO.
        getInfo();
    }

    private void getOrderFeeRatio() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.GET_ORDER_FEE_RATIO, params);
    }

    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.MULTI_REPAY_INFO, params);
    }

    private void handlePayInfo(JSONObject object) {
        // optString gives "" for a missing key, in which case only the yuan suffix is shown.
        tvAmount.setText(object.optString("leftRepaymentAmount") + getString(R.string.string_yuan));
        String overdue = object.optString("overdueAmount");
        SpannableString spannableString = new SpannableString(overdue);
        // Colors the whole overdue string; an empty value gives a zero-length span and no visible
        // text.
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FB7744));
        spannableString.setSpan(span, 0, overdue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOverdueCost.setText(spannableString);

        // optJSONArray returns null when installmentInfoList is absent or not an array, and the
        // loop below then adds nothing.
        JSONArray array = object.optJSONArray("installmentInfoList");
        // Builds a fresh list and a new adapter on each response, so a later reply replaces the
        // earlier rows rather than adding to them.
        list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // A missing repayStatus reads as 0, and the adapter sets no status text for 0.
            RepaymentMultiBean bean = new RepaymentMultiBean(obj.optString("numberStr"), obj.optString("repayTime"), obj.optString("amount"), obj.optInt("repayStatus"));
            list.add(bean);
        }

        adapter = new RepaymentMultiAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public <T> void onResponse(int requestCode, T response) {
        // The base class sees every response first; only the two request codes below are handled
        // here.
        super.onResponse(requestCode, response);
        switch (requestCode) {
            case HttpConstants.RequestCode.MULTI_REPAY_INFO:
                // Both branches expect the raw response body as a String; an empty body skips the
                // update.
                String str = (String) response;
                if (!TextUtils.isEmpty(str)) {
                    try {
                        handlePayInfo(new JSONObject(str));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case HttpConstants.RequestCode.GET_ORDER_FEE_RATIO:
                String text = (String) response;
                if (!TextUtils.isEmpty(text)) {
                    BwProductDictionaryDto product = LibGsonUtil.str2Obj(text, BwProductDictionaryDto.class);
                    // A failed mapping or an absent rate skips the dialog without any message.
                    if (product != null && product.getOverdueFeeRate() != null) {
                        String dates = getString(R.string.dialog_content_out_date_notice);
                        // The rate is turned into a percentage before it is formatted; for
                        // example, 0.5 becomes 50.0 in the dialog text.
                        showDialogMultiContent(getString(R.string.dialog_title_out_date_notice), String.format(dates, String.valueOf(product.getOverdueFeeRate().floatValue() * 100.0F)), getString(R.string.btn_i_know));
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_repayment_multi_submit:
                Intent intent1 = new Intent(this, PaymentActivity.class);
                intent1.putExtra("orderId", CacheManager.getCache().getCurrentOrderId());
                // payType 1 marks this path; RepaymentSingleActivity starts the same screen
                // without a payType extra.
                intent1.putExtra("payType", 1);
                startActivity(intent1);
                // Closing here means Back from the payment screen does not return to this list.
                finish();
                break;
            default:
                break;
        }
    }
}
