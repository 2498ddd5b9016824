/*
 * Shows one order from a BillInfo passed as the "data" extra: account, payable total, first
 * product, state, number, date and pay type. The state picks the header icon, colors and whether
 * the pay/cancel bar is visible. Pay opens either PayResultActivity, when a payment is in
 * progress, or OnlinePayActivity. After PayResultActivity returns RESULT_OK, the pay screen opens.
 * Cancel shows a popup; confirming it posts a cancel request, and its response finishes this
 * screen with RESULT_OK.
 */
package com.qb77.wallet.module.rechargecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.BillInfo;
import com.qb77.wallet.bean.ProductBillDto;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;
import com.qb77.wallet.ui.activity.mall.pay.result.proccessing.PayResultActivity;
import com.qb77.wallet.util.CollectionUtils;
import com.qb77.wallet.widget.CancelBillPopupWindow;
import com.qb77.wallet.http.HttpConstants;

import java.util.HashMap;
import java.util.Map;

public class RechargeBillDetailActivity extends BaseActivity implements CancelBillPopupWindow.OnClickListener {
    private BillInfo billInfo;
    /**
     * Request code for PayResultActivity, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_PAY_RESULT = 2;

    /**
     * Created only after billInfo has been read and the views filled.
     */
    private CancelBillPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recharge_bill_detail);
        setTitle(getString(R.string.bill_detail));

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_recharge_bill_detail_action_layout);

        TextView textView = (TextView) findViewById(R.id.activity_recharge_bill_detail_state);
        TextView no = (TextView) findViewById(R.id.activity_recharge_bill_detail_no);
        TextView createTime = (TextView) findViewById(R.id.activity_recharge_bill_detail_date);
        TextView payWay = (TextView) findViewById(R.id.activity_recharge_bill_detail_repayment_way);

        // Click listeners are attached before the null check on billInfo.
        findViewById(R.id.activity_recharge_bill_detail_action).setOnClickListener(this);
        findViewById(R.id.activity_recharge_bill_detail_action_cancel).setOnClickListener(this);

        billInfo = (BillInfo) getIntent().getSerializableExtra("data");
        // With no BillInfo extra, the views keep their layout defaults.
        if (billInfo == null) return;

        // A virtual type of 10 swaps the phone tip label.
        if (billInfo.getVirtualType() == 10) {
            ((TextView) findViewById(R.id.activity_recharge_bill_phone_tip)).setText(getString(R.string.receive_sms_number));
        }
        ((TextView) findViewById(R.id.activity_recharge_bill_phone)).setText(billInfo.getRechargeAccount());

        String name = getString(R.string.real_repayment) + billInfo.getTotalPay() + getString(R.string.string_yuan);
        SpannableString spannableString = new SpannableString(name);
        int color = ContextCompat.getColor(this, R.color.color_FA3F3F);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The span starts at index 4, coloring everything after the first four characters: the
        // total and unit.
        spannableString.setSpan(span, 4, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.activity_recharge_bill_detail_real_amount3)).setText(spannableString);

        if (!CollectionUtils.isEmpty(billInfo.getProductBillDtos())) {
            // Only the first product entry is shown, even when the bill lists several.
            ProductBillDto productBillDto = CollectionUtils.getFirstItem(billInfo.getProductBillDtos());
            ((TextView) findViewById(R.id.activity_recharge_bill_name)).setText(productBillDto.getName());
            ((TextView) findViewById(R.id.activity_recharge_bill_label)).setText(productBillDto.getDesc());
            ((TextView) findViewById(R.id.activity_recharge_bill_price)).setText(String.format(getString(R.string.sell_price_format), String.valueOf(productBillDto.getSellPrice())));
            Glide.with(this).load(productBillDto.getImg()).into((ImageView) findViewById(R.id.activity_recharge_bill_icon));
        }

        textView.setText(billInfo.getStateStr());
        no.setText(billInfo.getNo());
        createTime.setText(billInfo.getCreateTime());
        // An empty or null pay type string falls back to a fixed label.
        if (TextUtils.isEmpty(billInfo.getPayTypeStr())) {
            payWay.setText("在线支付");
        } else {
            payWay.setText(billInfo.getPayTypeStr());
        }

        // The pay/cancel bar shows only for state 0; every other state hides it.
        if (billInfo.getState() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        ImageView icon = (ImageView) findViewById(R.id.activity_recharge_bill_detail_top_icon);
        // States 1 and 2 share the delivery icon, 3 shows finished, 0 shows the repay icon, and
        // any other value takes the cancel look with grey text and background.
        if (billInfo.getState() == 1 || billInfo.getState() == 2) {
            icon.setBackgroundResource(R.drawable.ic_bill_state_delivery);
            findViewById(R.id.activity_recharge_bill_detail_top).setBackgroundResource(R.color.color_E6F2FF);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_DE4B39));
        } else if (billInfo.getState() == 3) {
            icon.setBackgroundResource(R.drawable.ic_bill_state_finish);
            findViewById(R.id.activity_recharge_bill_detail_top).setBackgroundResource(R.color.color_E6F2FF);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_DE4B39));
        } else if (billInfo.getState() == 0) {
            icon.setBackgroundResource(R.drawable.ic_bill_state_repay);
            findViewById(R.id.activity_recharge_bill_detail_top).setBackgroundResource(R.color.color_E6F2FF);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_DE4B39));
        } else {
            icon.setBackgroundResource(R.drawable.ic_bill_state_cancel);
            findViewById(R.id.activity_recharge_bill_detail_top).setBackgroundResource(R.color.color_F2F2F2);
            textView.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        }

        popupWindow = new CancelBillPopupWindow(this);
        popupWindow.setOnClickListener(this);
    }

    @Override
    public <T> void onResponse(int id, T obj) {
        super.onResponse(id, obj);

        if (id == HttpConstants.RequestCode.CANCEL_BILL) {
            showToast(getString(R.string.cancel_success));
            // RESULT_OK tells the starting screen the bill was cancelled.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached after the PayResultActivity branch in onClick; a RESULT_OK from it opens the pay
        // screen with the same extras as the non-paying branch.
        if (RESULT_OK == resultCode) {
            if (requestCode == REQUEST_CODE_PAY_RESULT) {
                Intent intent = new Intent();
                intent.putExtra("data", billInfo);
                intent.putExtra("orderId", billInfo.getNo());
                intent.setClass(this, OnlinePayActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onConfirm(String cause) {
        // Posts the bill number and the reason chosen in the popup.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("billNo", billInfo.getNo());
        paramsMap.put("reason", cause);
        onPostHttp(HttpConstants.RequestCode.CANCEL_BILL, paramsMap);
        // Undoes the 0.5 dimming applied when the popup was shown; onClose does the same.
        setAlpha(1f);
    }

    @Override
    public void onClose() {
        setAlpha(1f);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.activity_recharge_bill_detail_action:

                // Records a click event before choosing a pay path.
                onMobClick("a_qufukuan");
                // While a payment is in progress, its result screen is shown first, with the order
                // number and transaction id, and the outcome returns through onActivityResult.
                if (billInfo.isPaying()) {
                    Intent intent = new Intent();
                    intent.putExtra("from_mine", "from_mine");
                    intent.putExtra("order_no", billInfo.getNo());
                    intent.putExtra("trans_id", billInfo.getTransId());
                    intent.putExtra("channel", OnlinePayActivity.Channel.Mall.ordinal());
                    intent.setClass(this, PayResultActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_PAY_RESULT);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", billInfo);
                    intent.putExtra("orderId", billInfo.getNo());
                    intent.setClass(this, OnlinePayActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.activity_recharge_bill_detail_action_cancel:
                // Shown at the bottom of the root view while the window is dimmed to half alpha;
                // onConfirm or onClose restores it.
                popupWindow.showAtLocation((View) findViewById(R.id.activity_recharge_bill_detail), Gravity.BOTTOM, 0, 0);
                setAlpha(0.5f);
                break;
        }
    }
}
