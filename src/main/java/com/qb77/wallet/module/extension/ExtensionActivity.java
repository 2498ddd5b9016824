/*
 * Shows the extension details for the order id held in CacheManager and lets the user pay for the
 * extension either by a bank-card request or through a WebViewActivity payment page. onCreate
 * binds the views and sends GET_SINGLE_EXTEND, and onResponse routes each reply by request id,
 * either filling the form from the JSON or opening a fee dialog. Three info taps share the
 * GET_ORDER_FEE_RATIO request, and the showDialogStatus field, set before each request, decides
 * which dialog the reply opens. Both payment paths end in goStateActivity, which forwards the
 * values handleInfo stored to ExtensionStateActivity, or nulls if the details never loaded.
 */
package com.qb77.wallet.module.extension;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.BwProductDictionaryDto;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.http.HttpConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：展期
 */
public class ExtensionActivity extends BaseActivity {

    /**
     * Both pay buttons check this box first and stop with a toast while it is unchecked.
     */
    private CheckBox cbAgree;
    private TextView tvDay, tvDate, tvOverdue, tvOverdueCost, tvUseCost, tvCost;
    /**
     * Set just before the REPAY_BANK request, and cleared by its response or by any onFailure
     * call, so onFailure can tell a refused bank payment from other failures.
     */
    private boolean isBankPay;
    /**
     * Filled from the GET_SINGLE_EXTEND reply and forwarded as extras by goStateActivity; they
     * stay null until that reply is handled.
     */
    private String bankName, endNo, amount,cost;
    /**
     * Picks the dialog for a GET_ORDER_FEE_RATIO reply: 0 overdue notice, -1 extension notice, 1
     * use-fee instruction; 2 marks the tip dialog before the WebView payment, so onDialogClick
     * goes on to zhifuPay. The reply reads the value current when it arrives, so a second tap
     * before it arrives changes which dialog opens.
     */
    private int showDialogStatus = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extension);
        initActionBar();
        setTitle(getString(R.string.string_to_extension));
        cbAgree = (CheckBox) findViewById(R.id.activity_extension_agree);
        tvDay = (TextView) findViewById(R.id.activity_extension_day);
        tvDate = (TextView) findViewById(R.id.activity_extension_date);
        tvOverdue = (TextView) findViewById(R.id.activity_extension_overdue_tv);
        tvOverdueCost = (TextView) findViewById(R.id.activity_extension_overdue_cost);
        tvUseCost = (TextView) findViewById(R.id.activity_extension_use_cost);
        tvCost = (TextView) findViewById(R.id.activity_extension_cost);

        // The activity is the listener for every tap, and onClick dispatches on the view id.
        findViewById(R.id.activity_extension_bank_pay).setOnClickListener(this);
        findViewById(R.id.activity_extension_zhifu_pay).setOnClickListener(this);
        findViewById(R.id.activity_extension_about).setOnClickListener(this);
        tvOverdueCost.setOnClickListener(this);
        tvUseCost.setOnClickListener(this);

        SpannableString sp = new SpannableString(getString(R.string.service_agreement_check));
        // Only characters from index 7 to the end become the link to the agreement page; setSpan
        // throws if the string is shorter than 7 characters.
        sp.setSpan(span, 7, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbAgree.setText(sp);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        cbAgree.setMovementMethod(LinkMovementMethod.getInstance());
        getInfo();
    }
    private ClickableSpan span = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            // super.updateDrawState is not called, so the link gets this color but not the default
            // underline.
            ds.setColor(ContextCompat.getColor(ExtensionActivity.this, R.color.color_00C3F3));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(ExtensionActivity.this, WebViewActivity.class);
            intent.putExtra("title", getString(R.string.service_agreement));
            intent.putExtra("type", "serviceSingle");
            startActivity(intent);
        }
    };

    private void getInfo() {
        Map<String, Object> map = new HashMap<>();
        // The order id comes from the shared CacheManager cache, so the form shows whichever order
        // is current there.
        map.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.GET_SINGLE_EXTEND, map);
    }

    private void bankPay() {
        MobclickAgent.onEvent(this, "a_zhanqi_yinhangka");
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", CacheManager.getCache().getCurrentOrderId());
        map.put("payType", 2);
        map.put("terminalType", 1);
        // Set before sending so that a failure of this request reaches the failure page through
        // onFailure.
        isBankPay = true;
        onPostHttp(HttpConstants.RequestCode.REPAY_BANK, map);
    }

    private void zhifuPay() {
        MobclickAgent.onEvent(this, "a_zhanqi_zhifubao");
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", getString(R.string.payment_btn_ali_pay));
        intent.putExtra("type", "zhifubao");
        // The outcome arrives in onActivityResult, where only RESULT_OK with CODE_1 counts as a
        // paid extension.
        startActivityForResult(intent,CODE_1);
    }

    private static final int CODE_1 = 0x01;

    /**
     * getOrderFeeRatio, getExtensionFee and getCostInstruction send the same request and differ
     * only in the showDialogStatus value they set first.
     */
    private void getOrderFeeRatio() {
        showDialogStatus = 0;
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.GET_ORDER_FEE_RATIO, map);
    }

    private void getExtensionFee() {
        showDialogStatus = -1;
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.GET_ORDER_FEE_RATIO, map);
    }

    private void getCostInstruction() {
        showDialogStatus = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.GET_ORDER_FEE_RATIO, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED from backing out of the page, leaves this form
        // open with no message.
        if(RESULT_OK == resultCode && CODE_1 == requestCode){
            goStateActivity(true);
        }
    }

    private void handleInfo(JSONObject _object) {
        // optString returns "" for a missing key and the text "null" for a JSON null, which is why
        // goStateActivity maps "null" to "" for the bank fields.
        bankName = _object.optString("bankName");
        endNo = _object.optString("bankCardEnd");
        amount = _object.optString("borrowAmount");
        cost = _object.optString("zjwAmount");
        tvDay.setText(_object.optString("termStr"));
        tvDate.setText(_object.optString("extendRepaymentDate"));

        // The overdue label and amount are made visible only when overdueDay is above 0; otherwise
        // their layout visibility is left as it is.
        if(_object.optInt("overdueDay") > 0 ){
            tvOverdue.setVisibility(View.VISIBLE);
            tvOverdueCost.setVisibility(View.VISIBLE);
            tvOverdueCost.setText(_object.optString("overdueAmount")+getString(R.string.string_yuan));
        }
        tvUseCost.setText(String.format(getString(R.string.string_use_fee), String.valueOf(cost)));
        tvCost.setText(_object.optString("totalRealExtendAmount") + getString(R.string.string_yuan));
    }
    private void goStateActivity(boolean success){
        Intent intent = new Intent(this, ExtensionStateActivity.class);
        // ExtensionStateActivity treats an empty SUCCESS extra as failure, so false sends ""
        // instead of leaving the key out.
        intent.putExtra(ExtensionStateActivity.SUCCESS, success ? ExtensionStateActivity.SUCCESS : "");
        intent.putExtra("day", tvDay.getText().toString());
        intent.putExtra("date", tvDate.getText().toString());
        intent.putExtra("cost", cost);
        intent.putExtra("amount", amount);
        intent.putExtra("bankName", ("null".equals(bankName) ? "" : bankName));
        intent.putExtra("endNo", ("null".equals(endNo) ? "" : endNo));
        startActivity(intent);
        // After a success this page is finished, so Back from the result page does not return to
        // the payment form; after a failure the form stays for another way to pay.
        if (success) {
            finish();
        }
    }

    @Override
    public <T> void onResponse( int requestId, T response) {
        super.onResponse(requestId, response);
        switch (requestId){
            case HttpConstants.RequestCode.REPAY_BANK:
                isBankPay = false;
                goStateActivity(true);
                break;
            case HttpConstants.RequestCode.GET_SINGLE_EXTEND:
                // An empty body leaves the form at its layout defaults, and a parse error is only
                // printed.
                if(!TextUtils.isEmpty((String) response)){
                    try {
                        handleInfo(new JSONObject((String) response));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case HttpConstants.RequestCode.GET_ORDER_FEE_RATIO:
                String str = (String) response;
                if(!TextUtils.isEmpty(str)){
                    BwProductDictionaryDto bwProductDictionaryDto = LibGsonUtil.str2Obj(str,BwProductDictionaryDto.class);
                    // All three dialogs need a parsed DTO with a non-null overdue fee rate,
                    // including the use-fee dialog, which does not show the rate; otherwise the
                    // tap opens nothing.
                    if(null != bwProductDictionaryDto && null != bwProductDictionaryDto.getOverdueFeeRate()){
                        if (showDialogStatus == 0) {
                            String content = getString(R.string.dialog_content_out_date_notice);
                            // The rate is multiplied by 100 before formatting, so a rate of 0.5
                            // appears as "50.0".
                            showDialogMultiContent(getString(R.string.dialog_title_out_date_notice)
                                    , String.format(content, String.valueOf(bwProductDictionaryDto.getOverdueFeeRate()*100))
                                    , getString(R.string.btn_i_know));
                        } else if(showDialogStatus == -1){
                            showDialogExtensionAbout(String.format(getString(R.string.dialog_content_extension_notice)
                                    , String.valueOf(bwProductDictionaryDto.getOverdueFeeRate()*100)
                                    , String.valueOf(bwProductDictionaryDto.getDaysExtensionOverdueLimit())));
                        } else if(showDialogStatus == 1){
                            showDialogSingle(getString(R.string.string_use_instruction)
                                    , String.format(getString(R.string.string_use_instruction_content)
                                            , bwProductDictionaryDto.getpTerm()), getString(R.string.string_know));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(String code, String message) {
        super.onFailure(code, message);
        // A refused bank payment opens the result page with its failure text.
        if (isBankPay) {
            goStateActivity(false);
        }
        isBankPay = false;
    }

    @Override
    protected void onDialogClick(String title) {
        super.onDialogClick(title);
        // Only the tip shown before the WebView payment sets status 2, so dismissing the other
        // dialogs does nothing here.
        if(showDialogStatus == 2){
            zhifuPay();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_extension_about:
                getExtensionFee();
                break;
            case R.id.activity_extension_use_cost:
                getCostInstruction();
                break;
            case R.id.activity_extension_overdue_cost:
                getOrderFeeRatio();
                break;
            case R.id.activity_extension_bank_pay:
                if(!cbAgree.isChecked()){
                    showToast(getString(R.string.string_need_agree_service));
                    return;
                }
                bankPay();
                break;
            case R.id.activity_extension_zhifu_pay:
                if(!cbAgree.isChecked()){
                    showToast(getString(R.string.string_need_agree_service));
                    return;
                }
                // Payment is deferred: the tip dialog opens first, and zhifuPay runs from
                // onDialogClick once the dialog is acknowledged.
                showDialogStatus = 2;
                showDialogSingle(getString(R.string.string_ali_tip)
                        , getString(R.string.string_ali_tip_content), getString(R.string.string_know));
                break;
        }
    }
}
