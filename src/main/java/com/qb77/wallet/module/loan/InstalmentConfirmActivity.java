/*
 * Shows an instalment loan's confirmation page and submits the confirmation. On creation it makes
 * the agreement and tip texts partly clickable and asks the server for the order's details under
 * TACK_MONEY. handleInfo then fills the amount, the mall order number and the per-instalment rows,
 * and sets the flags isFirst, isNeedVoice and isNeedVerifyCode. Pressing confirm needs the
 * agreement box ticked. On a first loan it then shows a notice whose read button sends the
 * arbitration request. After that reply, or directly, it opens a voice or withhold code dialog, or
 * confirms with no code. A CONFIRM_LOAN reply opens the state screen with the bill number.
 */
package com.qb77.wallet.module.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.BwProductDictionaryDto;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.http.HttpConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分期借款确认
 */
public class InstalmentConfirmActivity extends BaseActivity {

    private TextView tvRepayAmount;
    private TextView tvOrderNo;
    private TextView tvTip;
    private ListView listView;
    private CheckBox cbAgree;

    private LoanConfirmAdapter adapter;
    private List<LoanConfirmBean> list;
    /**
     * Mall order number from the info reply; the state screen is opened only when this is
     * non-empty.
     */
    private String billNo;
    /**
     * 1 means the arbitration notice must be shown before confirming; it is set to 0 once the
     * arbitration reply arrives.
     */
    private int isFirst;
    /**
     * 1 means confirmation needs a voice code, so the voice dialog is shown and the code is sent
     * as voiceCode.
     */
    private int isNeedVoice;
    /**
     * Kept as a string; only "1" requires a withhold code.
     */
    private String isNeedVerifyCode;

    /**
     * One span object serves both the agreement checkbox and the tip text; onClick tells them
     * apart by which widget was tapped, and updateDrawState paints the linked part in
     * color_DE4B39.
     */
    private ClickableSpan span = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(InstalmentConfirmActivity.this, R.color.color_DE4B39));
        }

        @Override
        public void onClick(View widget) {
            // The checkbox link opens the serviceMulti agreement page in a web view.
            if (cbAgree == widget) {
                Intent intent = new Intent();
                intent.setClass(InstalmentConfirmActivity.this, WebViewActivity.class);
                intent.putExtra("title", InstalmentConfirmActivity.this.getString(R.string.service_agreement));
                intent.putExtra("type", "serviceMulti");
                startActivity(intent);
            } else if (tvTip == widget) {
                // The tip link fetches the fee settings, and the reply is shown as an overdue
                // notice in onResponse.
                getOrderFeeRatio();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instalment_confirm);
        initActionBar();
        setTitle(getString(R.string.string_confirm_loan));

        // Both taps are handled in onClick below.
        findViewById(R.id.activity_instalment_confirm_service_agreement).setOnClickListener(this);
        findViewById(R.id.activity_instalment_confirm_action).setOnClickListener(this);

        tvRepayAmount = (TextView) findViewById(R.id.activity_instalment_confirm_repay_amount);
        tvOrderNo = (TextView) findViewById(R.id.activity_instalment_confirm_order_no);
        tvTip = (TextView) findViewById(R.id.activity_instalment_confirm_tip);
        cbAgree = (CheckBox) findViewById(R.id.activity_instalment_confirm_agree);
        listView = (ListView) findViewById(R.id.activity_instalment_confirm_list);

        SpannableString span = new SpannableString(getString(R.string.service_agreement_check));
        // Only the text from index 7 to its end is clickable.
        span.setSpan(this.span, 7, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        cbAgree.setText(span);
        // Without LinkMovementMethod the span would be drawn but would not react to taps.
        cbAgree.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString sp = new SpannableString(getString(R.string.string_loan_confirm_tip));
        // In the tip, the link runs from index 43 to the end of the text.
        sp.setSpan(this.span, 43, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(sp);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());

        // The amount, order number and list stay blank until the TACK_MONEY reply reaches
        // handleInfo.
        getInfo();
    }

    /**
     * 获取确认借款页面信息
     */
    private void getInfo() {
        Map<String, String> map = new HashMap<>();
        // The order id comes from the shared cache; LoanActivity stores it there after its apply
        // request.
        map.put("orderId", CacheManager.getCache().getCurrentOrderId());
        map.put("platform", "1");
        onPostHttp(HttpConstants.RequestCode.TACK_MONEY, map);
    }

    private void getOrderFeeRatio() {
        // The reply arrives under GET_ORDER_FEE_RATIO and is turned into the overdue notice in
        // onResponse.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.GET_ORDER_FEE_RATIO, map);
    }

    private void handleInfo(JSONObject jsonObject) {
        // optInt and optString give 0 or an empty string for missing keys, so absent flags mean no
        // notice and no codes are required.
        isFirst = jsonObject.optInt("isFirst");
        isNeedVoice = jsonObject.optInt("isNeedVoice");
        isNeedVerifyCode = jsonObject.optString("isNeedWithholdCode");
        tvRepayAmount.setText(jsonObject.optString("borrowAmount") + getString(R.string.string_yuan));
        billNo = jsonObject.optString("mallOrderNo");
        tvOrderNo.setText(getString(R.string.mall_order_colon) + billNo);
        JSONArray jsonArray = jsonObject.optJSONArray("installmentInfos");
        // A fresh list and adapter are built each time, so a repeated reply replaces the rows
        // instead of adding to them.
        list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);

                // Each array element becomes one row holding the instalment number, the amount due
                // and the repayment date.
                LoanConfirmBean bean = new LoanConfirmBean(jsonObject1.optInt("number"),
                        jsonObject1.optString("amountDue"), jsonObject1.optString("repaymentDate"));
                list.add(bean);
            }
        }
        adapter = new LoanConfirmAdapter(this, list);
        listView.setAdapter(adapter);
    }

    /**
     * Dispatches server replies by request code after calling the base class.
     */
    @Override
    public <T> void onResponse(int resultCode, T data) {
        super.onResponse(resultCode, data);
        switch (resultCode) {
            case HttpConstants.RequestCode.TACK_MONEY:
                // The data is treated as raw JSON text; a parse failure is only printed and leaves
                // the page unfilled.
                if (!TextUtils.isEmpty((String) data)) {
                    try {
                        handleInfo(new JSONObject((String) data));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case HttpConstants.RequestCode.CONFIRM_LOAN:
                // The state screen receives the bill number under "no"; without one, a successful
                // confirmation opens nothing.
                if (!TextUtils.isEmpty(billNo)) {
                    Intent intent = new Intent(this, InstalmentConfirmStateActivity.class);
                    intent.putExtra("no", billNo);
                    startActivity(intent);
                }
                break;
            case HttpConstants.RequestCode.CLICK_ARBITRATION:
                // Clearing isFirst makes a later confirm tap skip the notice; the dialog is then
                // chosen in the same order as in onClick.
                isFirst = 0;
                if (isNeedVoice == 1) {
                    showDialogVoice();
                } else if (TextUtils.equals(isNeedVerifyCode, "1")) {
                    showCommonDialog(null, null, getString(R.string.string_confirm), getString(R.string.string_cancel), null, 12);
                } else {
                    // Neither code is required, so an empty code is passed and confirm adds no
                    // code field.
                    confirm("");
                }
                break;
            case HttpConstants.RequestCode.GET_ORDER_FEE_RATIO:
                String string = (String) data;
                if (!TextUtils.isEmpty(string)) {
                    BwProductDictionaryDto bean = LibGsonUtil.str2Obj(string, BwProductDictionaryDto.class);
                    // No dialog appears if parsing fails or the rate is missing; a rate of 0.05 is
                    // shown as "5.0".
                    if (bean != null && bean.getOverdueFeeRate() != null) {
                        String format = getString(R.string.dialog_content_out_date_notice);
                        showDialogMultiContent(
                                getString(R.string.dialog_title_out_date_notice),
                                String.format(format, String.valueOf(bean.getOverdueFeeRate().floatValue() * 100f)),
                                getString(R.string.btn_i_know)
                        );
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 确认仲裁接口
     */
    private void arbitration() {
        // The CLICK_ARBITRATION reply continues the flow into the code dialogs or a direct
        // confirmation.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.CLICK_ARBITRATION, map);
    }

    /**
     * 提交借款确认，按需附带语音验证码或代扣验证码
     */
    private void confirm(String code) {
        // The same code string is sent as voiceCode, as withholdCode or as both, depending on
        // which flags are set; with neither flag set, the code is dropped.
        Map<String, String> map = new HashMap<>();
        map.put("platform", "1");
        map.put("orderId", CacheManager.getCache().getCurrentOrderId());
        if (isNeedVoice == 1) {
            map.put("voiceCode", code);
        }
        if (TextUtils.equals(isNeedVerifyCode, "1")) {
            map.put("withholdCode", code);
        }
        onPostHttp(HttpConstants.RequestCode.CONFIRM_LOAN, map);
    }

    @Override
    protected void onDialogClick(String msg) {
        // The read button of the first-loan notice closes it and starts the arbitration request.
        if (getString(R.string.string_read).equals(msg)) {
            dismissDialog();
            arbitration();
            return;
        }

        // The withhold branch asks for a GET_MASSAGE_VERIFY code and the voice branch asks for a
        // GET_VOICE_VERIFY code; otherwise the two branches behave the same.
        if (TextUtils.equals(isNeedVerifyCode, "1")) {
            if (getString(R.string.string_code_send).equals(msg)) {
                Map<String, String> map = new HashMap<>();
                map.put("orderId", CacheManager.getCache().getCurrentOrderId());
                onPostHttp(HttpConstants.RequestCode.GET_MASSAGE_VERIFY, map);
            } else if (msg.contains(getString(R.string.string_confirm))) {
                dismissDialog();
                confirm(msg.substring(getString(R.string.string_confirm).length()));
            } else {
                // Any other button only closes the dialog.
                dismissDialog();
            }
        } else {
            if (getString(R.string.string_code_send).equals(msg)) {
                Map<String, String> map = new HashMap<>();
                map.put("orderId", CacheManager.getCache().getCurrentOrderId());
                onPostHttp(HttpConstants.RequestCode.GET_VOICE_VERIFY, map);
            } else if (msg.contains(getString(R.string.string_confirm))) {
                dismissDialog();
                confirm(msg.substring(getString(R.string.string_confirm).length()));
            } else {
                dismissDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_instalment_confirm_service_agreement:
                // 跳转到服务协议
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                // Unlike the checkbox link, this button opens the productInstalment agreement.
                intent.putExtra("title", getString(R.string.product_instalment_service_agreement));
                intent.putExtra("type", "productInstalment");
                startActivity(intent);
                break;
            case R.id.activity_instalment_confirm_action:
                // 确认
                if (!cbAgree.isChecked()) {
                    showToast(getString(R.string.string_need_agree_service));
                    return;
                }

                // On a first loan the notice is shown and the handler stops; only the arbitration
                // reply moves the flow on.
                if (isFirst == 1) {
                    String notice =
                            "\u00a0\u00a0\u00a0 77钱包与湛江仲裁委已达成共识 ，当您的借款发生逾期时，我们会先通过电话等方式提醒您及时还款；如果您仍未及时还款，我们有权直接申请人民法院强制执行，并且会上报人行征信系统。\n" +
                                    "\u00a0\u00a0\u00a0 当然，您一直保持信用良好，额度会越用越高，一定要珍惜您的信用哦！";
                    showDialogMultiContent("尊敬的用户，您好：", notice, getString(R.string.string_read));
                    return;
                }

                // When both flags are set, the voice dialog is chosen first.
                if (isNeedVoice == 1) {
                    showDialogVoice();
                } else if (TextUtils.equals(isNeedVerifyCode, "1")) {
                    showCommonDialog(null, null, getString(R.string.string_confirm), getString(R.string.string_cancel), null, 12);
                } else {
                    confirm("");
                }
                break;
            default:
                break;
        }
    }
}
