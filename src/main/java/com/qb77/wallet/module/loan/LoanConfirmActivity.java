/*
 * Drives the loan confirmation screen, where the user reviews the terms, accepts the agreements
 * and confirms taking the money, sometimes after first buying a mall coupon. onCreate picks a
 * single-repayment or multi-installment layout from the SINGLE extra, links the agreement text and
 * then calls getInfo. handleInfo receives the order details through onResponse and fills the view,
 * which sets the flags that later steer the confirm flow. Tapping the take-money button checks the
 * boxes and may show the arbitration notice, then preConfirm asks for a voice or SMS code through
 * a dialog. confirm posts the code, and a successful response opens the loan-state screen and
 * closes this one.
 */
package com.qb77.wallet.module.loan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.waterelephant.lib.utils.LibGsonUtil;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.bean.BwProductDictionaryDto;
import com.qb77.wallet.bean.MallCouponInfoDto;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.ui.activity.mall.pay.OnlinePayActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.util.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanConfirmActivity extends BaseActivity {

    /**
     * Intent extra key for the layout. When it is absent or empty, the screen uses the
     * multi-installment layout; any non-empty value selects the single-repayment layout. onCreate,
     * handleInfo and the agreement span all check it the same way.
     */
    public static final String SINGLE = "single";

    /**
     * Records which dialog the next GET_ORDER_FEE_RATIO response should open: 1 for the
     * overdue-fee notice, 2 for the fund-usage-fee explanation. Both requests share one request
     * code, so this value is the only thing that tells their responses apart.
     */
    private int showDialogStatus;
    private CheckBox cbAgree, cbAgree1, cbAgree2, cbBuyCoupon, cbMallCouponAgree;
    private String loanFee;
    private String loanFeeOne;
    private String loanFeeTwo;
    private String loanFeeThree;

    /**
     * Set from the server's "isFirst" field. A value of 1 makes the take-money button show the
     * arbitration notice before confirming, and the CLICK_ARBITRATION response resets it to 0 so
     * the notice is not shown again.
     */
    private int isFirst;
    private TextView tvAmount, tvDate, tvRepay, tvTip, tvCost, tvTopAmount, tvValidityTerm, tvCouponAmount, tvBuyNoticeTip;

    private String repayedAmount;
    private String borrowAmount;

    private String repaymentTotal;
    private String amountCost;

    private List<LoanConfirmBean> list;
    private LoanConfirmAdapter adapter;
    private ListView listView;
    private RelativeLayout rlSingle;
    private RelativeLayout rlMulti;
    private LinearLayout llConfirmContent, rlBuyCoupon;
    /**
     * Server flag. Together with the coupon status it decides whether the coupon-purchase pane
     * replaces the confirm content, and it decides whether the mall coupon agreement box appears
     * on the mall-confirm path.
     */
    private boolean needBuyCoupon;

    /**
     * Compared as the string "1". When it matches, the code entered in the dialog is sent as
     * withholdCode and the SMS-code request is used instead of the voice one.
     */
    private String isNeedVerifyCode;
    /**
     * When this is 1, preConfirm opens the voice-code dialog and confirm sends the entered code as
     * voiceCode. This check runs before the withhold-code check.
     */
    private int isNeedVoice;

    /**
     * Parsed from the info response. It supplies the coupon pane's amounts and order number, and
     * it is passed to MallCouponActivity when the coupon agreement link is tapped.
     */
    private MallCouponInfoDto mallCouponInfoDto;

    /**
     * One span instance is attached to several texts. onClick receives the TextView that was
     * tapped and compares it by reference against the fields to choose the action.
     */
    private ClickableSpan span = new ClickableSpan() {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(LoanConfirmActivity.this, R.color.color_DE4B39));
        }

        @Override
        public void onClick(View widget) {
            if (cbAgree == widget) {
                Intent intent = new Intent();
                intent.setClass(LoanConfirmActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.service_agreement));

                // The agreement page type follows the same SINGLE check that chose the layout, so
                // the page matches the loan form the user sees.
                if (TextUtils.isEmpty(getIntent().getStringExtra(SINGLE))) {
                    intent.putExtra("type", "serviceMulti");
                } else {
                    intent.putExtra("type", "serviceSingle");
                }

                startActivity(intent);
            } else if (cbAgree1 == widget) {
                Intent intent = new Intent();
                intent.setClass(LoanConfirmActivity.this, WebActivity.class);
                intent.putExtra("title", getString(R.string.service_agreementment1));
                intent.putExtra("url", HttpConstants.H5.URL_SERVICE_SQXY);
                startActivity(intent);
            } else if (cbAgree2 == widget) {
                Intent intent = new Intent();
                intent.setClass(LoanConfirmActivity.this, WebActivity.class);
                intent.putExtra("title", getString(R.string.service_agreementment2));
                intent.putExtra("url", HttpConstants.H5.URL_SERVICE_BANKDEAL);
                startActivity(intent);
            } else if (tvTip == widget) {
                // The clickable tail of the tip text fetches the overdue fee ratio. The dialog
                // opens later, in onResponse.
                getOrderFeeRatio();
            } else if (cbMallCouponAgree == widget) {
                // MallCouponDto travels in the Intent as the "data" extra, so the receiving screen
                // can show the coupon details without another request.
                Intent intent = new Intent(LoanConfirmActivity.this, MallCouponActivity.class);
                intent.putExtra("data", mallCouponInfoDto);
                startActivity(intent);
            }
        }
    };

    /**
     * Appends channelId=3, terminalType=1 and the current login token to a server-supplied
     * protocol URL. For example, "/p" becomes "/p?channelId=3&terminalType=1&loginToken=<token>",
     * and "/p?a=1" becomes "/p?a=1&channelId=3&...".
     */
    private String resetUrl(String url) {
        StringBuilder builder = null;
        // Picks the separator by checking whether the URL already has a query string. Without this
        // check, a URL with existing parameters would end up with a second "?".
        if (url.contains("?")) {
            builder = new StringBuilder(url).append("&");
        } else {
            builder = new StringBuilder(url).append("?");
        }
        builder.append("channelId=").append(3)
                .append("&").append("terminalType=").append(1)
                .append("&").append("loginToken=").append(Global.getUserToken());
        return builder.toString();
    }

    /**
     * 获取逾期费率
     */
    private void getOrderFeeRatio() {
        // Must be set before posting, because the shared response handler reads it to choose the
        // overdue notice dialog.
        showDialogStatus = 1;
        Map<String, String> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.GET_ORDER_FEE_RATIO, params);
    }

    /**
     * 资金使用费
     */
    private void getCostInstruction() {
        showDialogStatus = 2;
        Map<String, String> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        // This call uses the same request code as getOrderFeeRatio. Only showDialogStatus = 2
        // makes the response show the fund-usage explanation instead.
        onPostHttp(HttpConstants.RequestCode.GET_ORDER_FEE_RATIO, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_confirm);

        cbMallCouponAgree = findViewById(R.id.activity_loan_confirm_coupon_agree);
        rlBuyCoupon = findViewById(R.id.activity_loan_confirm_buy_coupon);
        llConfirmContent = findViewById(R.id.activity_loan_confirm_content);
        tvTopAmount = findViewById(R.id.activity_loan_confirm_buy_coupon_top_amount);
        tvValidityTerm = findViewById(R.id.activity_loan_confirm_buy_coupon_validity_term);
        tvCouponAmount = findViewById(R.id.activity_loan_confirm_buy_coupon_amount);
        tvBuyNoticeTip = findViewById(R.id.activity_loan_confirm_buy_coupon_buy_notice_tip);
        cbBuyCoupon = findViewById(R.id.activity_loan_confirm_buy_coupon_check);
        // The activity itself is the click listener, and these ids are dispatched in the onClick
        // switch below.
        findViewById(R.id.activity_loan_confirm_buy_coupon_submit).setOnClickListener(this);

        rlSingle = findViewById(R.id.activity_loan_confirm_single);
        rlMulti = findViewById(R.id.activity_loan_confirm_multi);
        findViewById(R.id.activity_loan_confirm_take_money).setOnClickListener(this);
        cbAgree = findViewById(R.id.activity_loan_confirm_agree);
        cbAgree1 = findViewById(R.id.activity_loan_confirm_agree1);
        cbAgree2 = findViewById(R.id.activity_loan_confirm_agree2);
        tvAmount = findViewById(R.id.activity_loan_confirm_amount);
        tvTip = findViewById(R.id.activity_loan_confirm_tip);

        findViewById(R.id.activity_loan_confirm_agree1_tv).setOnClickListener(this);
        findViewById(R.id.activity_loan_confirm_agree2_tv).setOnClickListener(this);

        initActionBar();
        setTitle(getString(R.string.string_confirm_loan));

        // Each layout binds only its own views. In multi mode tvRepay, tvDate and tvCost stay
        // null, and in single mode listView stays null, so handleInfo checks the same condition
        // before touching them.
        if (TextUtils.isEmpty(getIntent().getStringExtra(SINGLE))) {
            rlSingle.setVisibility(View.GONE);
            rlMulti.setVisibility(View.VISIBLE);

            listView = findViewById(R.id.activity_loan_confirm_multi_list);

            findViewById(R.id.activity_loan_confirm_single).setVisibility(View.GONE);
            findViewById(R.id.activity_loan_confirm_multi).setVisibility(View.VISIBLE);
        } else {
            rlSingle.setVisibility(View.VISIBLE);
            rlMulti.setVisibility(View.GONE);

            tvRepay = findViewById(R.id.activity_loan_confirm_repay_amount);
            tvDate = findViewById(R.id.activity_loan_confirm_repay_date);
            tvCost = findViewById(R.id.activity_loan_confirm_cost);
            tvRepay.setOnClickListener(this);
            tvCost.setOnClickListener(this);
        }

        // cbAgree's text is filled later in handleInfo from the server's protocol list. The
        // movement method is set now so that those spans respond to taps.
        cbAgree.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString spanAgree1 = new SpannableString(getString(R.string.service_agreementment_check1));
        // Only the characters from offset 7 to the end are clickable. If the string resource
        // changes length or wording, this offset must change with it.
        spanAgree1.setSpan(span, 7, spanAgree1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        cbAgree1.setText(spanAgree1);
        cbAgree1.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString spanAgree2 = new SpannableString(getString(R.string.service_agreementment_check2));
        spanAgree2.setSpan(span, 7, spanAgree2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        cbAgree2.setText(spanAgree2);
        cbAgree2.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString spanTip = new SpannableString(getString(R.string.string_loan_confirm_tip));
        // 最后4个字可点击
        spanTip.setSpan(span, spanTip.length() - 4, spanTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTip.setText(spanTip);
        // Without LinkMovementMethod, a ClickableSpan in a TextView draws but never receives
        // clicks.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString mallCoupon = new SpannableString(getString(R.string.mall_coupon_agreement_check));
        // The mall coupon label becomes clickable from offset 6 to the end.
        mallCoupon.setSpan(span, 6, mallCoupon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbMallCouponAgree.setText(mallCoupon);
        cbMallCouponAgree.setMovementMethod(LinkMovementMethod.getInstance());

        // Starts loading the order details. The screen's content arrives asynchronously through
        // onResponse with TACK_MONEY.
        getInfo();
    }

    /**
     * Requests the confirm-page data for the cached current order, with platform "1".
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        params.put("platform", "1");
        onPostHttp(HttpConstants.RequestCode.TACK_MONEY, params);
    }

    /**
     * Fills the screen from the info response. It first chooses between the coupon-purchase pane
     * and the confirm content, then stores the flags that drive the confirm flow, then fills
     * either the installment list or the single-repayment fields, and finally builds the agreement
     * checkbox text.
     */
    private void handleInfo(JSONObject data) {

        needBuyCoupon = data.optBoolean("needBuyCoupon");
        mallCouponInfoDto = LibGsonUtil.str2Obj(data.optString("mallCouponInfoDto"), MallCouponInfoDto.class);
        // The purchase pane appears only when a coupon is required, its DTO parsed, and its status
        // is 0. In any other case the normal confirm content is shown.
        if (needBuyCoupon && mallCouponInfoDto != null && mallCouponInfoDto.getStatus() == 0) {
            setTitle(getString(R.string.contract_loan));
            rlBuyCoupon.setVisibility(View.VISIBLE);
            llConfirmContent.setVisibility(View.GONE);
            tvTopAmount.setText(String.valueOf(mallCouponInfoDto.getCouponAmount()));
            tvValidityTerm.setText(String.format(getString(R.string.string_day_format),
                    String.valueOf(mallCouponInfoDto.getValidityDay())));
            tvCouponAmount.setText(String.valueOf(mallCouponInfoDto.getPayAmount()) + getString(R.string.string_yuan));
            // The introduction text uses '&' as a line separator, so "a&b" is shown as two lines.
            // A null introduction shows as empty.
            tvBuyNoticeTip.setText(mallCouponInfoDto.getIntroduce() == null ? "" : mallCouponInfoDto.getIntroduce().replace("&", "\n"));
        } else {
            rlBuyCoupon.setVisibility(View.GONE);
            llConfirmContent.setVisibility(View.VISIBLE);
        }
        // mallConfirm overrides the pane choice above and always shows the confirm content. When a
        // coupon was required, it also reveals the coupon agreement box, which the take-money
        // button then insists on.
        if (data.optBoolean("mallConfirm")) {
            setTitle(getString(R.string.string_confirm_loan));
            rlBuyCoupon.setVisibility(View.GONE);
            llConfirmContent.setVisibility(View.VISIBLE);
            if (needBuyCoupon) {
                cbMallCouponAgree.setVisibility(View.VISIBLE);
            }
        }

        loanFeeOne = data.optString("preAdvisoryServiceFee");
        loanFeeTwo = data.optString("feeAfteLoan");
        loanFeeThree = data.optString("informationServiceFee");
        loanFee = data.optString("loanAmount");
        // These fields are read later by preConfirm, confirm and onDialogClick, so the confirm
        // flow depends on this response having arrived.
        isFirst = data.optInt("isFirst");
        isNeedVoice = data.optInt("isNeedVoice");
        isNeedVerifyCode = data.optString("isNeedWithholdCode");

        tvAmount.setText(data.optString("borrowAmount") + getString(R.string.string_yuan));

        String describleAmount = data.optString("describleAmount");

        if (TextUtils.isEmpty(getIntent().getStringExtra(SINGLE))) {
            JSONArray array = data.optJSONArray("installmentInfos");

            list = new ArrayList<>();

            // A missing installmentInfos array leaves an empty list, so the adapter still gets a
            // non-null list and shows no rows.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    LoanConfirmBean bean = new LoanConfirmBean(
                            object.optInt("number"),
                            object.optString("amountDue"),
                            object.optString("repaymentDate"));
                    list.add(bean);
                }
            }

            adapter = new LoanConfirmAdapter(this, list);
            listView.setAdapter(adapter);
        } else {
            // In single mode, the cost line shows "loanAmount", which is the same field stored in
            // loanFee.
            tvCost.setText(data.optString("loanAmount") + getString(R.string.string_yuan));
            tvRepay.setText(data.optString("totalAmount") + getString(R.string.string_yuan));
            tvDate.setText(data.optString("repayTime"));
        }

        // The take-money button is shown only after the details have loaded, so the confirm flow
        // cannot start before its flags are set.
        findViewById(R.id.activity_loan_confirm_take_money).setVisibility(View.VISIBLE);

        // 按返回的协议列表拼接可点击的协议名
        JSONArray arrayPro = data.optJSONArray("protocols");
        String strName = getString(R.string.login_dynamic_checked_agreement);
        List<ServiceClickableSpan> serviceClickableSpans = new ArrayList<>();
        if (arrayPro != null && arrayPro.length() > 0) {
            for (int i = 0; i < arrayPro.length(); i++) {
                JSONObject object = arrayPro.optJSONObject(i);
                ServiceClickableSpan service = new ServiceClickableSpan();
                service.setText(object.optString("name"));
                String agreementName = "《" + object.optString("name") + "》";
                service.setUrl(object.optString("url"));
                // Each span's range covers the bracketed name just appended. For example, with a
                // 6-character prefix and a name "A", the text grows to "prefix《A》" and the span
                // covers 6 to 9. A second name starts at 9.
                service.setStart(strName.length());
                strName += agreementName;
                service.setEnd(strName.length());
                serviceClickableSpans.add(service);
            }

            SpannableStringBuilder builder = new SpannableStringBuilder(strName);
            for (ServiceClickableSpan service : serviceClickableSpans) {
                // Each span keeps its own URL and title, so tapping a name opens that protocol. A
                // span's range is fixed by the offsets recorded while the string was built.
                builder.setSpan(service, service.start, service.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            cbAgree.setText(builder);
        } else {
            // With no protocols returned, the agreement checkbox is hidden entirely.
            cbAgree.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every request made by this screen, keyed by request code. Each result is cast to a
     * String body.
     */
    @Override
    public <T> void onResponse(int biz, T result) {
        super.onResponse(biz, result);

        switch (biz) {
            case HttpConstants.RequestCode.TACK_MONEY:
                // An empty body skips handleInfo and leaves the take-money button hidden. A
                // JSONException is only logged.
                if (!TextUtils.isEmpty((String) result)) {
                    try {
                        handleInfo(new JSONObject((String) result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case HttpConstants.RequestCode.CLICK_ARBITRATION:
                // Once the arbitration acknowledgement has been posted, the notice is turned off
                // for this screen and the confirm flow continues as if the user had tapped again.
                isFirst = 0;
                preConfirm();
                break;
            case HttpConstants.RequestCode.CONFIRM_LOAN:

                try {
                    JSONObject data = new JSONObject((String) result);
                    Intent intent = new Intent(this, LoanStateActivity.class);

                    // The two status flags become marker extras for LoanStateActivity. The extras
                    // are added only when the value is 1.
                    if (data.optInt("interestFreeStatus") == 1) {
                        intent.putExtra("free", "free");
                    }

                    if (data.optInt("remakeActivityStatus") == 1) {
                        intent.putExtra("activity", "activity");
                    }

                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back from the state
                    // screen does not return to a screen whose loan was already confirmed.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case HttpConstants.RequestCode.GET_ORDER_FEE_RATIO:
                String strResult = (String) result;
                if (!TextUtils.isEmpty(strResult)) {
                    BwProductDictionaryDto dictionaryDto = LibGsonUtil.str2Obj((String) result, BwProductDictionaryDto.class);
                    // The dialog is shown only when the DTO parsed and has an overdue rate.
                    // Otherwise the response is silently dropped.
                    if (dictionaryDto != null && dictionaryDto.getOverdueFeeRate() != null) {
                        if (showDialogStatus == 1) {
                            String msg = getString(R.string.dialog_content_out_date_notice);
                            showDialogMultiContent(getString(R.string.dialog_title_out_date_notice),
                                    String.format(msg, String.valueOf(dictionaryDto.getOverdueFeeRate().floatValue() * 100f)),
                                    getString(R.string.btn_i_know));
                        } else if (showDialogStatus == 2) {
                            // Shows the term length and the rate, with a worked example that
                            // truncates to whole units. A rate of 0.0125 gives 1000 × 0.0125 =
                            // 12.5, which is shown as 12.
                            showDialogSingle(
                                    getString(R.string.string_use_instruction),
                                    "每期(" + dictionaryDto.getpTerm() + "天)资金使用费率为" + dictionaryDto.getRateFundUtilization() + "\n如：借1000元用1期资金使用费只需" + (int) (1000 * dictionaryDto.getRateFundUtilization()) + getString(R.string.string_yuan),
                                    getString(R.string.string_know));

                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts the arbitration acknowledgement for the current order. Its response continues into
     * preConfirm.
     */
    private void arbitration() {
        Map<String, String> params = new HashMap<>();

        params.put("orderId", CacheManager.getCache().getCurrentOrderId());

        onPostHttp(HttpConstants.RequestCode.CLICK_ARBITRATION, params);
    }

    /**
     * A span for one server-supplied protocol. It stores the protocol's URL and display name plus
     * the character range it occupies in cbAgree's text, and that range is used when the span is
     * attached.
     */
    private class ServiceClickableSpan extends ClickableSpan {

        private String mUrl;
        private int start;
        private int end;
        private String text;

        /**
         * Returns itself so the call can be chained, although handleInfo does not use the returned
         * value.
         */
        public ClickableSpan setUrl(String mUrl) {
            this.mUrl = mUrl;
            return this;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ContextCompat.getColor(LoanConfirmActivity.this, R.color.color_DE4B39));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(LoanConfirmActivity.this, WebActivity.class);
            intent.putExtra("title", text);
            // The protocol URL gets the channel, terminal and token parameters before it is
            // opened.
            intent.putExtra("url", resetUrl(mUrl));
            startActivity(intent);
        }
    }

    /**
     * Sends the final loan confirmation. The same code string goes into voiceCode when voice
     * verification is on and into withholdCode when the withhold code is required, so both keys
     * are sent when both flags are set. confirm("") sends neither key.
     */
    private void confirm(String code) {
        Map<String, String> params = new HashMap<>();

        params.put("platform", "1");
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        if (isNeedVoice == 1) {
            params.put("voiceCode", code);
        }
        if (TextUtils.equals(isNeedVerifyCode, "1")) {
            params.put("withholdCode", code);
        }

        onPostHttp(HttpConstants.RequestCode.CONFIRM_LOAN, params);
    }

    private void createBuyCouponBill() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.CREATE_BUY_COUPON_BILL, params);
    }

    @Override
    protected void onDialogClick(String title) {
        if (getString(R.string.btn_i_know).equals(title)) {
            dismissDialog();
        } else if (getString(R.string.string_read).contains(title)) {
            dismissDialog();
            arbitration();
        } else if (TextUtils.equals(isNeedVerifyCode, "1")) {
            if (getString(R.string.string_code_send).equals(title)) {
                Map<String, String> params = new HashMap<>();
                params.put("orderId", CacheManager.getCache().getCurrentOrderId());
                onPostHttp(HttpConstants.RequestCode.GET_MASSAGE_VERIFY, params);
            } else if (title.contains(getString(R.string.string_confirm))) {
                dismissDialog();
                // The code is whatever follows the confirm label in the title. For example, a
                // title made of the label plus "1234" sends "1234".
                confirm(title.substring(getString(R.string.string_confirm).length()));
            } else {
                dismissDialog();
            }
        } else {
            if (getString(R.string.string_code_send).equals(title)) {
                Map<String, String> params = new HashMap<>();
                params.put("orderId", CacheManager.getCache().getCurrentOrderId());
                // Without the withhold-code flag, the send-code button requests a voice code
                // instead.
                onPostHttp(HttpConstants.RequestCode.GET_VOICE_VERIFY, params);
            } else if (title.contains(getString(R.string.string_confirm))) {
                dismissDialog();
                confirm(title.substring(getString(R.string.string_confirm).length()));
            } else {
                dismissDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return is handled. Cancelling the payment keeps the purchase pane on
        // screen.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_PAY:
                    // 购买优惠券成功后转到确认放款界面
                    setTitle(getString(R.string.string_confirm_loan));
                    rlBuyCoupon.setVisibility(View.GONE);
                    llConfirmContent.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // For the take-money button the checks run in order: coupon agreement if visible, the main
        // agreement, the first extra agreement, then the arbitration notice or preConfirm. Each
        // failure shows a toast and stops there.
        switch (v.getId()) {
            case R.id.activity_loan_confirm_repay_amount:
                getCostInstruction();
                break;
            case R.id.activity_loan_confirm_agree1_tv:

                Intent intent = new Intent();
                intent.setClass(LoanConfirmActivity.this, WebActivity.class);
                intent.putExtra("title", getString(R.string.service_agreementment1));
                intent.putExtra("url", HttpConstants.H5.URL_SERVICE_SQXY);
                startActivity(intent);
                break;
            case R.id.activity_loan_confirm_agree2_tv:
                Intent intent2 = new Intent();
                intent2.setClass(LoanConfirmActivity.this, WebActivity.class);
                intent2.putExtra("title", getString(R.string.service_agreementment2));
                intent2.putExtra("url", HttpConstants.H5.URL_SERVICE_BANKDEAL);
                startActivity(intent2);
                break;
            case R.id.activity_loan_confirm_take_money:
                if (cbMallCouponAgree.getVisibility() == View.VISIBLE && !cbMallCouponAgree.isChecked()) {
                    showToast(getString(R.string.need_mall_coupon_agree));
                    return;
                }
                if (!cbAgree.isChecked()) {
                    showToast(getString(R.string.string_need_agree_service));
                    return;
                }
                if (!cbAgree1.isChecked()) {
                    showToast(getString(R.string.string_need_agree_service1));
                    return;
                }
                // While isFirst is 1, the arbitration notice is shown. Confirming the read button
                // posts the arbitration call, whose response resets isFirst and calls preConfirm.
                if (isFirst == 1) {
                    String strhint = "\u00a0\u00a0\u00a0 77钱包已与湛江仲裁委员会完成技术对接，请确保您能按时还款，如您发生逾期，我们会先行通过电话等方式提醒您按时还款。如您仍未还款，我们有权将该纠纷提至湛江仲裁委进行仲裁，并申请法院强制执行。\n" + "\u00a0\u00a0\u00a0 如您一直保持良好信用，77钱包将会为您提供更优质的服务。";
                    showDialogMultiContent("温馨提醒", strhint, getString(R.string.string_read));
                } else {
                    preConfirm();
                }
                break;
            case R.id.activity_loan_confirm_buy_coupon_submit:
                // The purchase needs the box checked and a loaded coupon DTO. Otherwise it stops,
                // with a toast only for the unchecked box.
                if (!cbBuyCoupon.isChecked()) {
                    showToast(getString(R.string.need_agree_buy_coupon));
                    return;
                }
                if (mallCouponInfoDto == null) {
                    return;
                }
                Intent payIntent = new Intent(this, OnlinePayActivity.class);
                // The payment screen is started for a result, so onActivityResult can switch to
                // the confirm content after a successful payment.
                payIntent.putExtra("channel", OnlinePayActivity.Channel.Counpons.ordinal());
                payIntent.putExtra("orderId", String.valueOf(mallCouponInfoDto.getOrderNo()));
                payIntent.putExtra("amount", String.valueOf(mallCouponInfoDto.getPayAmount()));
                startActivityForResult(payIntent, REQUEST_CODE_PAY);
                break;
        }
    }

    /**
     * Chooses how to verify before confirming. Voice takes priority, then the withhold SMS code,
     * and if neither flag is set it confirms straight away with an empty code.
     */
    private void preConfirm() {
        if (isNeedVoice == 1) {
            showDialogVoice();
        } else if (TextUtils.equals(isNeedVerifyCode, "1")) {
            showCommonDialog(null, null, getString(R.string.string_confirm), getString(R.string.string_cancel), null, 12);
        } else {
            confirm("");
        }

    }

    /**
     * Request code shared by startActivityForResult for the coupon payment and the matching case
     * in onActivityResult.
     */
    public static final int REQUEST_CODE_PAY = 0x1;
}
