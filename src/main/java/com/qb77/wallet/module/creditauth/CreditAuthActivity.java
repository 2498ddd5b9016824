/*
 * Shows the borrower's credit-authorisation summary, lets them adjust the loan amount and the
 * number of periods, and submits the order for review. onResume requests the summary on every
 * return, and onResponse passes it to handleData, which fills the views and sets the slider range
 * that onMove turns back into an amount. A null or empty SINGLE extra selects multi-period mode:
 * the period controls and extra authorisation items are bound and shown only then, so every
 * multi-only view stays null in single mode. Sub-screens launched with startActivityForResult
 * report back through onActivityResult. BqsDF is set up before submission so that its token can be
 * sent with the audit request.
 */
package com.qb77.wallet.module.creditauth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bqs.risk.df.android.BqsDF;
import com.bqs.risk.df.android.BqsParams;
import com.bqs.risk.df.android.OnBqsDFListener;
import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.module.companyinfo.CompanyInfoActivity;
import com.qb77.wallet.module.contactinfo.ContactInfoActivity;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.Logger;
import com.qb77.wallet.widget.ProgressView;
import com.qb77.wallet.http.HttpConstants;
import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授信页面
 */
public class CreditAuthActivity extends BaseActivity implements ProgressView.OnMoveListener {
    /**
     * Request codes for the sub-screens, matched in onActivityResult; REQUEST_CODE_PHONE and
     * REQUEST_CODE_BQS are instead used as permission request codes in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_PHONE = 1;
    private static final int REQUEST_CODE_SHEBAO = 2;
    private static final int REQUEST_CODE_GONGJIJIN = 3;
    private static final int REQUEST_CODE_EMAIL = 4;
    private static final int REQUEST_CODE_TAOBAO = 5;
    private static final int REQUEST_CODE_JD = 6;
    private static final int REQUEST_CODE_BQS = 7;
    private static final int REQUEST_CODE_CONTACT = 8;
    private static final int REQUEST_CODE_COMPANY = 9;

    /**
     * Modes for changePeriod: NORMAL only refreshes the arrow states for the current period, while
     * DOWN and UP first step one entry through allowNumber.
     */
    private static final int TYPE_PERIOD_NORMAL = 0;
    private static final int TYPE_PERIOD_DOWN = 1;
    private static final int TYPE_PERIOD_UP = 2;

    /**
     * Intent extra key; a null or empty value means multi-period mode and any other value means
     * single-period mode.
     */
    public static final String SINGLE = "single";

    private CheckBox cbAgree;
    private ProgressView progressView;
    private TextView tvShebao, tvGongjijin, tvEmail, tvTaobao, tvJd, tvDays, tvAmount, tvAmountModify, tvName, tvContact, tvCompany;
    private LinearLayout llMulti;
    private TextView tvPeriod;
    private TextView tvPeriodLabel;
    private ImageView ivDown, ivUp;

    /**
     * Holds whatever the BqsDF listener last delivered: the token on success or "" on failure; it
     * stays null until either callback has run, and submit sends it as-is.
     */
    private String bqsKey;
    /**
     * Value of the SINGLE extra, tested with TextUtils.isEmpty everywhere the two modes differ.
     */
    private String currentType;
    /**
     * Allowed period counts in the order the server sends them; changePeriod treats index 0 as the
     * lowest choice and the last index as the highest.
     */
    private JSONArray allowNumber;
    /**
     * Selected period as a string; it must equal one of the allowNumber entries for the arrow
     * logic in changePeriod to find it.
     */
    private String currentNumber;

    /**
     * Amount bounds and the current amount from the summary; together with count they map slider
     * positions to amounts in onMove.
     */
    private int borrowAmount;
    private int maxAmount;
    private int minAmount;
    /**
     * Number of slider steps between minAmount and maxAmount; zero makes onMove ignore movement,
     * which avoids dividing by zero.
     */
    private int count;
    private String idCard;
    private String name;
    /**
     * Rebuilt on every goTaobao call and handed to CrawlerManager.
     */
    private CrawlerStatus crawlerStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_auth);
        initActionBar();
        setTitle(getString(R.string.string_credit_auth));

        // Read before any view binding because it decides which layout sections are shown and
        // bound.
        currentType = getIntent().getStringExtra(SINGLE);

        progressView = (ProgressView) findViewById(R.id.activity_credit_auth_progress);
        progressView.setMoveListener(this);
        progressView.isBlue();

        findViewById(R.id.activity_credit_auth_submit).setOnClickListener(this);
        findViewById(R.id.activity_credit_auth_modify_contact_info).setOnClickListener(this);
        findViewById(R.id.activity_credit_auth_modify_company_info).setOnClickListener(this);
        cbAgree = (CheckBox) findViewById(R.id.activity_credit_auth_check);
        cbAgree.setOnClickListener(this);
        // Multi-period mode: shows the period row, the tip and both item blocks, and binds the
        // five authorisation items; in single mode these fields stay null and none of their
        // handlers can fire.
        if (TextUtils.isEmpty(currentType)) {
            llMulti = (LinearLayout) findViewById(R.id.activity_credit_auth_period_layout);

            llMulti.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_credit_auth_tip).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_credit_auth_items_top).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_credit_auth_items_bottom).setVisibility(View.VISIBLE);
            tvShebao = (TextView) findViewById(R.id.activity_credit_auth_shebao);
            tvGongjijin = (TextView) findViewById(R.id.activity_credit_auth_gongjijin);
            tvEmail = (TextView) findViewById(R.id.activity_credit_auth_email);
            tvTaobao = (TextView) findViewById(R.id.activity_credit_auth_taobao);
            tvJd = (TextView) findViewById(R.id.activity_credit_auth_jd);

            tvPeriodLabel = (TextView) findViewById(R.id.activity_credit_auth_period_tv);
            tvPeriod = (TextView) findViewById(R.id.activity_credit_auth_period);
            ivDown = (ImageView) findViewById(R.id.activity_credit_auth_period_down);
            ivUp = (ImageView) findViewById(R.id.activity_credit_auth_period_up);

            ivDown.setOnClickListener(this);
            ivUp.setOnClickListener(this);

            tvShebao.setOnClickListener(this);
            tvGongjijin.setOnClickListener(this);
            tvEmail.setOnClickListener(this);
            tvTaobao.setOnClickListener(this);
            tvJd.setOnClickListener(this);

            //多期借款个人资料页面
            MobclickAgent.onEvent(this, "a_duoqi_zili");

        } else {
            //单期借款个人资料页面
            MobclickAgent.onEvent(this, "a_danqi_zili");

        }
        // Views bound in both modes.
        tvDays = (TextView) findViewById(R.id.activity_credit_auth_days);
        tvAmount = (TextView) findViewById(R.id.activity_credit_auth_amount);
        tvName = (TextView) findViewById(R.id.activity_credit_auth_name);
        tvContact = (TextView) findViewById(R.id.activity_credit_auth_contact_info);
        tvCompany = (TextView) findViewById(R.id.activity_credit_auth_company_info);
        tvAmountModify = (TextView) findViewById(R.id.activity_credit_auth_modify_amount);
        tvAmountModify.setOnClickListener(this);

        // The clickable span covers the agreement text from character 7 to the end, so the first
        // seven characters of the resource string are not clickable.
        SpannableString spannableString = new SpannableString(getString(R.string.string_credit_agreement_check));
        spannableString.setSpan(span, 7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cbAgree.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpan respond to touches inside the
        // CheckBox text.
        cbAgree.setMovementMethod(LinkMovementMethod.getInstance());

        // BqsDF is only initialised once its runtime permissions are held; otherwise the request
        // is made and initBqs runs from onRequestPermissionsResult if the first permission is
        // granted.
        if (hasPermissions(BqsDF.getRuntimePermissions())) {
            initBqs();
        } else {
            requestNeedPermissions(BqsDF.getRuntimePermissions(), REQUEST_CODE_BQS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate re-applies the server state each time the user
        // returns from a sub-screen.
        getDataSummary();
    }

    /**
     * Asks for the summary of the current cached order; the reply arrives in onResponse under
     * GET_DATA_SUMMARY.
     */
    private void getDataSummary() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        params.put("productType", String.valueOf(CacheManager.getCache().getProductType()));
        onPostHttp(HttpConstants.RequestCode.GET_DATA_SUMMARY, params);
    }

    /**
     * Fills the screen from the summary JSON. optString and optInt never throw, so missing keys
     * give "" or 0, and the amount bounds then default to 0.
     */
    private void handleData(JSONObject data) {
        idCard = data.optString("idCard");
        name = data.optString("name");
        minAmount = data.optInt("minAmount");
        maxAmount = data.optInt("maxAmount");
        borrowAmount = data.optInt("expectMoney");

        // Status flags only ever set an item to selected and never clear it, so an item stays
        // marked once either the server or onActivityResult has marked it.
        if (TextUtils.isEmpty(currentType)) {
            if (data.optInt("shebaoStatu") == 1) {
                tvShebao.setSelected(true);
            }

            if (data.optInt("gjjStatu") == 1) {
                tvGongjijin.setSelected(true);
            }

            if (data.optInt("emailStatu") == 1) {
                tvEmail.setSelected(true);
            }

            if (data.optInt("taobaoStatu") == 1) {
                tvTaobao.setSelected(true);
            }

            if (data.optInt("jdStatu") == 1) {
                tvJd.setSelected(true);
            }

            // If the response has no allowNumber array, allowNumber becomes null and changePeriod
            // returns without touching the arrows.
            allowNumber = data.optJSONArray("allowNumber");
            currentNumber = data.optString("expectNumber");
            String text = String.format(getString(R.string.string_loan_period), String.valueOf(currentNumber));
            SpannableString spannableString = new SpannableString(text);
            // The colour span starts at character 5, covering everything after the label prefix of
            // the formatted string.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FB7744)), 5, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPeriodLabel.setText(spannableString);
            tvPeriod.setText(currentNumber);

            // NORMAL mode only enables or disables the arrows to match currentNumber's position in
            // allowNumber.
            changePeriod(TYPE_PERIOD_NORMAL);

            // multi-period amounts move in steps of 500, single-period in steps of 100
            count = (maxAmount - minAmount) / 500;
            // Example: min 1000, max 5000 and expected 2500 give count 8 and a starting position
            // of (2500-1000)/500 = 3.
            progressView.setCount((borrowAmount - minAmount) / 500, count);
        } else {
            // Example: min 500, max 1500 and expected 800 give count 10 and a starting position of
            // 3.
            count = (maxAmount - minAmount) / 100;
            progressView.setCount((borrowAmount - minAmount) / 100, count);
        }

        tvDays.setText(data.optString("expectDays"));

        // The amount text is the label, a full-width colon and the number. updateExceptMoney later
        // reads the number back by skipping five characters, matching the span offset used here.
        String amount = getString(R.string.string_loan_amount) + "：" + borrowAmount + getString(R.string.string_yuan);
        SpannableString spannableString = new SpannableString(amount);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FB7744)), 5, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAmount.setText(spannableString);
        tvName.setText("姓名：" + data.optString("name") + "\n\n" + "身份证号码：" + data.optString("idCard"));
        // Each contact line is built from a name field plus its phone in brackets; every "$" in
        // the address is shown as a space.
        tvContact.setText("所在城市：" + data.optString("cityName") + "\n"
                + "现居住地址：" + data.optString("address").replace("$", " ") + "\n"
                + "邮箱：" + data.optString("email") + "\n"
                + "微信ID：" + data.optString("wechat") + "\n"
                + "QQ号：" + data.optString("qqchat") + "\n"
                + "亲属：" + data.optString("relationName") + "(" + data.optString("relationPhone") + ")" + "\n"
                + "亲属地址：" + data.optString("relationAddress") + "\n"
                + "同事：" + data.optString("colleagueName") + "(" + data.optString("colleaguePhone") + ")" + "\n"
                + "朋友1：" + data.optString("unrelationName") + "(" + data.optString("unrelationPhone") + ")" + "\n"
                + "朋友2：" + data.optString("friend2Name") + "(" + data.optString("friend2Phone") + ")");
        // Ends with two blank lines, the same as modifyCompany.
        tvCompany.setText("公司名称：" + data.optString("comName") + "\n" + "公司地址：" + data.optString("comAddress") + "\n" + "所属行业：" + data.optString("industry") + "\n" + "工作年限：" + data.optString("workYears") + "\n" + "\n");
    }


    /**
     * Any dialog click reported by the base class closes the screen; the only dialog raised here
     * is the confirmation from onClickLeft.
     */
    @Override
    protected void onDialogClick(String itemStr) {
        super.onDialogClick(itemStr);
        finish();
    }

    /**
     * The back action in the action bar asks for confirmation instead of leaving straight away.
     */
    @Override
    protected void onClickLeft() {
        showDialogMulti(getString(R.string.string_tip), getString(R.string.string_tip_content), getString(R.string.string_sure), getString(R.string.string_cancel));
    }

    /**
     * Responses arrive as strings; empty bodies are ignored and malformed JSON is only logged, so
     * the screen keeps its previous values.
     */
    @Override
    public <T> void onResponse(int requestCode, T data) {
        super.onResponse(requestCode, data);
        switch (requestCode) {
            case HttpConstants.RequestCode.GET_DATA_SUMMARY:
                if (!TextUtils.isEmpty((String) data)) {
                    try {
                        handleData(new JSONObject((String) data));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

            // After the audit is submitted the home screen opens in its "stateVerify" state; this
            // activity is not finished here.
            case HttpConstants.RequestCode.SUBMIT_AUDIT:
                Intent intent = new Intent(this, HomeActivity.class);
                intent.putExtra("intentType", "stateVerify");
                startActivity(intent);
                break;

            // Only the expected days are refreshed from this reply; the amount and period shown
            // are the ones the user just saved.
            case HttpConstants.RequestCode.UPDATE_EXCEPT_MONEY:
                if (!TextUtils.isEmpty((String) data)) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) data);
                        tvDays.setText(jsonObject.optString("expectDays"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Sends the amount and period currently displayed, not the stored fields, so it reflects the
     * slider and arrows at the moment of saving.
     */
    private void updateExceptMoney() {
        String amount = tvAmount.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("productType", TextUtils.isEmpty(currentType) ? "2" : "1");
        // Drops the five-character label prefix and, if present, the trailing yuan suffix.
        // Example: "ABCD：2500" followed by the suffix yields "2500". This only works while the
        // prefix stays five characters long.
        params.put("expectMoney", amount.substring(5, amount.contains(getString(R.string.string_yuan)) ? amount.length() - 1 : amount.length()));
        // The period count is sent only in multi-period mode; single mode sends an empty value.
        params.put("borrowNumber", TextUtils.isEmpty(currentType) ? tvPeriod.getText().toString() : "");
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        onPostHttp(HttpConstants.RequestCode.UPDATE_EXCEPT_MONEY, params);
    }

    /**
     * Called only after the agreement box is checked; it sends the current order with the BqsDF
     * token.
     */
    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", CacheManager.getCache().getCurrentOrderId());
        params.put("wechatFlag", "0");
        params.put("tokenKey", bqsKey);
        onPostHttp(HttpConstants.RequestCode.SUBMIT_AUDIT, params);
    }

    /**
     * Registers the listener right after initialize, and both callbacks overwrite bqsKey, so the
     * latest outcome wins.
     */
    private void initBqs() {
        BqsParams bqsParams = new BqsParams();
        bqsParams.setPartnerId("YOUR_PARTNER_ID");
        bqsParams.setDevMode(false);
        BqsDF.initialize(this, bqsParams);
        BqsDF.setOnBqsDFListener(new OnBqsDFListener() {
            @Override
            public void onSuccess(String s) {
                Logger.i("bqs success");
                bqsKey = s;
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.i("bqs failure");
                bqsKey = "";
            }
        });
    }

    /**
     * Starts the crawler flow for the "taobao" type. name and idCard come from handleData, so they
     * are null until the first summary has loaded.
     */
    private void goTaobao() {
        // 淘宝界面
        MobclickAgent.onEvent(this, "a_taobao");

        crawlerStatus = new CrawlerStatus();
        crawlerStatus.privatekey = "YOUR_PRIVATE_KEY";
        crawlerStatus.taskid = CacheManager.getCache().getCurrentOrderId();
        crawlerStatus.type = "taobao";
        crawlerStatus.appname = "77\u94b1\u5305";
        crawlerStatus.merchant_id = "YOUR_MERCHANT_ID";
        crawlerStatus.real_name = name;
        crawlerStatus.id_card = idCard;
        crawlerStatus.cellphone = CacheManager.getCache().getPhone();
        crawlerStatus.name = name;
        crawlerStatus.idCard = idCard;
        crawlerStatus.phonenum = CacheManager.getCache().getPhone();
        crawlerStatus.sessionid = Global.getUserToken();
        // The same identity values are repeated in the extra parameters map, along with the order
        // id and login token.
        crawlerStatus.obtainExtraParams().put("orderId", CacheManager.getCache().getCurrentOrderId());
        crawlerStatus.obtainExtraParams().put("authChannel", String.valueOf(1));
        crawlerStatus.obtainExtraParams().put("loginToken", Global.getUserToken());
        crawlerStatus.obtainExtraParams().put("type", "taobao");
        crawlerStatus.obtainExtraParams().put("phone", CacheManager.getCache().getPhone());
        crawlerStatus.obtainExtraParams().put("sessionid", Global.getUserToken());
        crawlerStatus.obtainExtraParams().put("real_name", name);
        crawlerStatus.obtainExtraParams().put("id_card", idCard);
        crawlerStatus.obtainExtraParams().put("cellphone", CacheManager.getCache().getPhone());
        // The result comes back asynchronously through crawlerCallBack, not through
        // onActivityResult.
        CrawlerManager.getInstance().startCrawlerByType(crawlerCallBack, crawlerStatus);
    }

    /**
     * Only the first grant result is checked, so a multi-permission request counts as granted when
     * its first permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case REQUEST_CODE_PHONE:
                    goTaobao();
                    break;

                case REQUEST_CODE_BQS:
                    initBqs();
                    break;
            }
        }
    }

    /**
     * Rebuilds the contact text from the extras returned by the contact screen, which already
     * supply each person as a single string; only the address is checked for "$".
     */
    private void modifyContact(Intent data) {
        tvContact.setText("所在城市：" + data.getStringExtra("cityName") + "\n"
                + "现居住地址：" + data.getStringExtra("address").replace("$", " ") + "\n"
                + "邮箱：" + data.getStringExtra("email") + "\n"
                + "微信ID：" + data.getStringExtra("wechat") + "\n"
                + "QQ号：" + data.getStringExtra("qqchat") + "\n"
                + "亲属：" + data.getStringExtra("family") + "\n"
                + "亲属地址：" + data.getStringExtra("familyAddress") + "\n"
                + "同事：" + data.getStringExtra("colleague") + "\n"
                + "朋友1：" + data.getStringExtra("friend") + "\n"
                + "朋友2：" + data.getStringExtra("friend2"));
    }

    /**
     * Rebuilds the company text from the company screen's extras in the same layout that
     * handleData uses.
     */
    private void modifyCompany(Intent data) {
        tvCompany.setText("公司名称：" + data.getStringExtra("name") + "\n" + "公司地址：" + data.getStringExtra("address") + "\n" + "所属行业：" + data.getStringExtra("industry") + "\n" + "工作年限：" + data.getStringExtra("years") + "\n" + "\n");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sub-screens change nothing; a successful item launch marks that item
        // selected so it cannot be opened again.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_SHEBAO:
                    tvShebao.setSelected(true);
                    break;
                case REQUEST_CODE_GONGJIJIN:
                    tvGongjijin.setSelected(true);
                    break;
                case REQUEST_CODE_EMAIL:
                    tvEmail.setSelected(true);
                    break;
                case REQUEST_CODE_TAOBAO:
                    tvTaobao.setSelected(true);
                    break;
                case REQUEST_CODE_JD:
                    tvJd.setSelected(true);
                    break;

                case REQUEST_CODE_CONTACT:
                    modifyContact(data);
                    break;

                case REQUEST_CODE_COMPANY:
                    modifyCompany(data);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is created for every click and is only used by the branches that launch a
        // screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.activity_credit_auth_submit:
                // Submission requires the agreement box to be checked; otherwise a toast explains
                // why nothing happened.
                if (cbAgree.isChecked()) {
                    submit();
                } else {
                    showToast(getString(R.string.string_need_agree_credit));
                }
                break;

            case R.id.activity_credit_auth_shebao:
                // A selected item counts as already authorised, and tapping it again only shows a
                // toast.
                if (tvShebao.isSelected()) {
                    showToast(getString(R.string.string_not_repeat_auth));
                } else {
                    // 社保界面
                    MobclickAgent.onEvent(this, "a_shebao");
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.string_auth_shebao));
                    intent.putExtra("type", "shebao");
                    startActivityForResult(intent, REQUEST_CODE_SHEBAO);
                }
                break;

            case R.id.activity_credit_auth_gongjijin:
                if (tvGongjijin.isSelected()) {
                    showToast(getString(R.string.string_not_repeat_auth));
                } else {
                    // 公积金界面
                    MobclickAgent.onEvent(this, "a_gongjijin");
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.string_auth_gongjijin));
                    intent.putExtra("type", "gongjijin");
                    startActivityForResult(intent, REQUEST_CODE_GONGJIJIN);
                }
                break;

            case R.id.activity_credit_auth_email:
                if (tvEmail.isSelected()) {
                    showToast(getString(R.string.string_not_repeat_auth));
                } else {
                    // 邮箱界面
                    MobclickAgent.onEvent(this, "a_youxiang");
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.string_auth_email));
                    intent.putExtra("type", "email");
                    startActivityForResult(intent, REQUEST_CODE_EMAIL);
                }
                break;

            case R.id.activity_credit_auth_taobao:
                if (tvTaobao.isSelected()) {
                    showToast(getString(R.string.string_not_repeat_auth));
                } else {
                    // The crawler flow needs phone-state and storage permissions. If they are
                    // missing, they are requested under REQUEST_CODE_PHONE and goTaobao runs after
                    // the grant.
                    if (hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                        goTaobao();
                    } else {
                        requestNeedPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PHONE);
                    }
                }
                break;

            case R.id.activity_credit_auth_jd:
                if (tvJd.isSelected()) {
                    showToast(getString(R.string.string_not_repeat_auth));
                } else {
                    // 京东界面
                    MobclickAgent.onEvent(this, "a_jingdong");
                    intent.setClass(this, WebViewActivity.class);
                    intent.putExtra("title", getString(R.string.string_auth_jd));
                    intent.putExtra("type", "jd");
                    startActivityForResult(intent, REQUEST_CODE_JD);
                }
                break;

            // The button toggles on its own label: "modify" reveals the slider (and, in multi
            // mode, the period controls), and "save" hides them and sends the new values.
            case R.id.activity_credit_auth_modify_amount:
                if (getString(R.string.string_modify).equals(tvAmountModify.getText())) {
                    tvAmountModify.setText(getString(R.string.string_save));
                    progressView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(currentType)) {
                        tvPeriod.setVisibility(View.VISIBLE);
                        ivDown.setVisibility(View.VISIBLE);
                        ivUp.setVisibility(View.VISIBLE);
                    }
                } else if (getString(R.string.string_save).equals(tvAmountModify.getText())) {
                    tvAmountModify.setText(getString(R.string.string_modify));
                    progressView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(currentType)) {
                        tvPeriod.setVisibility(View.GONE);
                        ivDown.setVisibility(View.GONE);
                        ivUp.setVisibility(View.GONE);
                    }
                    // The update is sent only on save, so slider moves and arrow taps have no
                    // server effect until the button is pressed again.
                    updateExceptMoney();
                }
                break;

            // Both edit screens get the "from_credit" extra and return their edited fields to
            // modifyContact or modifyCompany.
            case R.id.activity_credit_auth_modify_contact_info:
                intent.setClass(this, ContactInfoActivity.class);
                intent.putExtra("from_credit", "from_credit");
                startActivityForResult(intent, REQUEST_CODE_CONTACT);
                break;

            case R.id.activity_credit_auth_modify_company_info:
                intent.setClass(this, CompanyInfoActivity.class);
                intent.putExtra("from_credit", "from_credit");
                startActivityForResult(intent, REQUEST_CODE_COMPANY);
                break;

            case R.id.activity_credit_auth_period_down:
                changePeriod(TYPE_PERIOD_DOWN);
                break;

            case R.id.activity_credit_auth_period_up:
                changePeriod(TYPE_PERIOD_UP);
                break;
        }
    }

    /**
     * Moves through allowNumber and keeps the arrows consistent. Only the period views and
     * currentNumber change; the server hears of it only when the amount is saved.
     */
    private void changePeriod(int type) {
        if (allowNumber == null) {
            return;
        }

        // With fewer than two allowed periods there is nothing to choose, so both arrows are
        // disabled and the label is left unchanged.
        if (allowNumber.length() < 2) {
            ivDown.setEnabled(false);
            ivUp.setEnabled(false);
        } else {
            switch (type) {
                case TYPE_PERIOD_NORMAL:
                    try {
                        if (allowNumber.getString(0).equals(currentNumber)) {
                            ivDown.setEnabled(false);
                            ivUp.setEnabled(true);
                        } else if (allowNumber.getString(allowNumber.length() - 1).equals(currentNumber)) {
                            ivDown.setEnabled(true);
                            ivUp.setEnabled(false);
                        } else {
                            ivDown.setEnabled(true);
                            ivUp.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case TYPE_PERIOD_DOWN:
                    ivUp.setEnabled(true);
                    try {
                        for (int i = 0; i < allowNumber.length(); i++) {
                            if (allowNumber.getString(i).equals(currentNumber)) {
                                // Example with [3,6,9,12] and current 6 (i = 1): the period moves
                                // to 3 and the down arrow is disabled, because index 0 is the
                                // lowest entry.
                                if (i <= 1) {
                                    currentNumber = allowNumber.getString(0);
                                    ivDown.setEnabled(false);
                                } else {
                                    currentNumber = allowNumber.getString(i - 1);
                                    ivDown.setEnabled(true);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case TYPE_PERIOD_UP:
                    ivDown.setEnabled(true);
                    try {
                        for (int i = 0; i < allowNumber.length(); i++) {
                            if (allowNumber.getString(i).equals(currentNumber)) {
                                // Example with [3,6,9,12] and current 9 (i = 2 = length-2): the
                                // period moves to 12 and the up arrow is disabled.
                                if (i >= allowNumber.length() - 2) {
                                    currentNumber = allowNumber.getString(allowNumber.length() - 1);
                                    ivUp.setEnabled(false);
                                } else {
                                    currentNumber = allowNumber.getString(i + 1);
                                    ivUp.setEnabled(true);
                                }

                                // Stopping after the first match keeps the newly chosen value from
                                // being matched again later in the loop.
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }

            // The label and plain period view are refreshed after every branch, including NORMAL,
            // so they always show currentNumber.
            String s = String.format(getString(R.string.string_loan_period), String.valueOf(currentNumber));
            SpannableString spannableString = new SpannableString(s);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FB7744)), 5, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPeriodLabel.setText(spannableString);
            tvPeriod.setText(currentNumber);
        }
    }

    /**
     * Maps a slider position to an amount with integer arithmetic. Example: min 1000, max 5000,
     * count 8 and position 3 give 1000 + 3*4000/8 = 2500, and the last position always gives
     * maxAmount exactly.
     */
    @Override
    public void onMove(View view, int amount) {
        if (view.getId() == R.id.activity_credit_auth_progress) {
            // count is 0 before the summary loads or when the range is smaller than one step.
            if (count == 0) {
                return;
            }

            String value = getString(R.string.string_loan_amount) + "：" + String.valueOf(minAmount + amount * (maxAmount - minAmount) / count) + getString(R.string.string_yuan);
            SpannableString spannableString = new SpannableString(value);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_FB7744)), 5, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvAmount.setText(spannableString);
        }
    }

    /**
     * Releases BqsDF and removes every crawler callback, so no crawler status is delivered after
     * the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BqsDF.destroy();
        CrawlerManager.getInstance().unRegisterAllCallBack();
    }

    /**
     * Receives crawler progress; only status 2 triggers a request, and the server's reply is
     * ignored.
     */
    private CrawlerCallBack crawlerCallBack = new CrawlerCallBack() {
        @Override
        public void onStatus(CrawlerStatus crawlerStatus) {
            if (crawlerStatus != null && crawlerStatus.status == 2) {
                Map<String, String> params = new HashMap<>();
                params.put("orderId", CacheManager.getCache().getCurrentOrderId());
                params.put("authChannel", "1");
                // Reports the crawler result for the current order through the raw HttpUtils path
                // rather than onPostHttp, so no requestCode reaches onResponse.
                HttpUtils.postAsync("/v3/app/rong/taobao/authenticationTaoBao.do", params, new OkhttpCallback() {
                    @Override
                    public void onResponse(String s) {
                    }
                });
            }
        }
    };

    /**
     * Clickable part of the agreement text inside the CheckBox.
     */
    private ClickableSpan span = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set and super is not called, so the span is drawn without the
            // default underline.
            ds.setColor(ContextCompat.getColor(CreditAuthActivity.this, R.color.color_00C3F3));
        }

        @Override
        public void onClick(View widget) {
            // Only a click on the agreement CheckBox opens the agreement page; this span is
            // attached to no other view.
            if (cbAgree == widget) {
                Intent intent = new Intent();
                intent.setClass(CreditAuthActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.string_credit_agreement));
                intent.putExtra("type", "credit");
                startActivity(intent);
            }
        }
    };
}
