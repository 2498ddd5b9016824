/*
 * Runs a multi-step account verification screen. It gets a login rule, either by requesting it
 * from the server or from an OperatorInfo passed in at launch, and shows the rule's parameter list
 * as input rows. The entered values, plus hidden parameters, are sent to the rule's next method.
 * Each CrawlerLoader result arrives in ResultHandler and goes to applyOperatorInfo, which does one
 * of four things: draws the next set of fields, hands off to another activity, starts background
 * crawling, or starts a timer that polls the next method until a final crawler status arrives. The
 * step counter, requestParams, inputViews, nextEntity and nextMethod are shared across these
 * calls. Outcomes are reported to the caller by setting fields on crawlerStatus and passing it to
 * CrawlerCallBack.onStatus.
 */
package com.bravirel.app.crawler.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.RLog;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.NextEntity;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.bravirel.app.crawler.operator.BaseTitleActivity;
import com.bravirel.app.crawler.operator.CheckBoxWithUrl;
import com.bravirel.app.crawler.operator.CrawlerLoader;
import com.bravirel.app.crawler.operator.CrawlerOperatorFindPwdActivity;
import com.bravirel.app.crawler.operator.ImageCodeLabel;
import com.bravirel.app.crawler.operator.LoadingDialog;
import com.bravirel.app.crawler.operator.TextChangeFrequentTextView;
import com.bravirel.service.Rong360CrawlerService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import rong360.crawler.R;

/**
 * 支付宝入口
 */
public class CrawlerAlipayVerifyActivity extends BaseTitleActivity {

    /**
     * Server method that supplies the login rule; onCreate overwrites this initial value with the
     * "method" launch extra.
     */
    private String methodName = "crawler.api.mobile.sdkGetLoginRule";
    /**
     * Receives every CrawlerLoader result. It is created during field initialisation on the UI
     * thread, so its messages are handled on that thread. onDestroy clears its queue and sets it
     * to null.
     */
    private ResultHandler handler = new ResultHandler();
    /**
     * Sends every request made by this screen; onCreate points it at handler before the first
     * request.
     */
    protected CrawlerLoader requester = new CrawlerLoader();
    private String phoneNum;
    private String userName;
    private CrawlerStatus crawlerStatus;
    private CrawlerCallBack callback;
    private Button verifyButton;
    private TextView notVerifyText;
    private TextView findPwdText;
    private String unauthorableUrl;
    private String userProtocolUrl;
    private CheckBoxWithUrl agreeCheckBox;
    /**
     * Method of the current next step; submitInput and the polling timer both send their requests
     * to it.
     */
    private String nextMethod;
    /**
     * Polling timer for the crawl-wait phase. At most one exists at a time: startLoadingTimer
     * cancels any earlier one, and the final-status branch, the timer's own last tick and
     * onDestroy each cancel it and set it to null.
     */
    private Timer loadingTimer;
    /**
     * Requests the polling timer may still send. Each tick sends one and decrements this; the tick
     * that finds 0 ends the wait. Setting it to 0 from outside therefore stops polling at the next
     * tick.
     */
    private int remainingTimes;
    /**
     * Polling period in milliseconds, taken from the next step's interval, which is given in
     * seconds.
     */
    private int intervalMs;
    /**
     * 图片验证码
     */
    private ImageCodeLabel imageCodeLabel;
    /**
     * 图片验证码数据
     */
    private String picCode;
    /**
     * 存放输入项的布局
     */
    private LinearLayout contentLayout;
    /**
     * Maps each parameter key to the field holding its value; submitInput sends the trimmed text
     * of every entry. buildInputViews creates it, so it stays null until a rule with a parameter
     * list has been drawn at step 0.
     */
    private Map<String, TextView> inputViews;
    /**
     * 图片验证码的KEY
     */
    private String imageCodeKey;
    /**
     * Key of the image code input, used by clearImageCode to empty that field after an error.
     */
    private String imageCodeFieldKey;
    private NextEntity.ParamEntity imageCodeParam;
    /**
     * 下一步操作
     */
    private NextEntity nextEntity;
    /**
     * Body of the last request built here. requestLoginRule and submitInput both clear and refill
     * it, and each polling tick resends whatever it holds at that moment.
     */
    private Map<String, String> requestParams = new HashMap<>();
    private NextEntity.ParamEntity smsParam;
    private String smsKey;
    /**
     * Parameters for refreshing the image code: the step's hidden parameters, overlaid by the
     * field's refresh parameters. Error responses reuse it to ask for a new image.
     */
    private Map<String, String> imageCodeParams = new HashMap<>();
    /**
     * Parameters for requesting a new SMS code, built the same way as imageCodeParams in
     * createSmsVerifyView.
     */
    private Map<String, String> smsCodeParams = new HashMap<>();
    private String smsRefreshMethod;
    private String imageRefreshMethod;
    private String smsCodeFieldKey;
    OperatorInfo operatorInfo;
    private String passwordKey;
    /**
     * Read by the retry dialog: "1" opens CrawlerOperatorFindPwdActivity instead of the
     * find-password web page.
     */
    private String yrdFlag;
    private String forgetPwdUrl;
    private String findPwdUrl;
    private String activateUrl;
    private String applyFrom;
    private String orderId;
    private String productId;
    /**
     * Find-password address carried by the last 505001 error message; findPwdListener prefers it
     * over its fixed fallback page.
     */
    private String findPwdUrlFromMsg;
    /**
     * Counts 505001 errors since the last dialog; it is reset to 0 only when the third one opens
     * the dialog.
     */
    private int errorCount;
    /**
     * Sent as login_way with every login rule request.
     */
    public String loginWay;
    /**
     * Sent as module with every login rule request.
     */
    public String module;


    /**
     * Confirmation shown when back is pressed during polling. It is kept after cancel so the same
     * dialog can be shown again, and set to null after confirm.
     */
    AlertDialog alertDialog;
    /**
     * 0 means the next rule response is drawn as the first form through buildInputViews and that
     * errors end the screen. applyOperatorInfo raises it to 1 after drawing; requestLoginRule sets
     * it back to 0.
     */
    private int step = 0;//查询步骤，默认0

    /**
     * Watches a phone number input. Once the trimmed text is 11 characters long, it stores the
     * number in crawlerStatus and requests the login rule again with the loading dialog shown.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only the raw text is kept here; afterTextChanged trims it before any use.
            phoneNum = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            phoneNum = phoneNum.trim();
            crawlerStatus.phonenum = phoneNum;
            // Example: " 12345678901 " trims to 11 characters and triggers a new rule request,
            // while a 10-character entry does nothing.
            if (phoneNum.length() == 11) {
                initViews();
                requestLoginRule();
            }
        }
    };

    /**
     * Default wait of 3 minutes (180000 ms); the crawl_way "7" branch of applyOperatorInfo
     * recomputes it from interval and times.
     */
    private int timeoutMs = 3 * 60 * 1000;

    /**
     * Reads the launch extras and wires the clicks, then takes one of two start paths. With a
     * method extra it requests the login rule; otherwise it draws the passed-in OperatorInfo, or
     * finishes when neither is present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aar_gc_activity_operator_auto);
        // Both static launchers put the crawler status under this key.
        crawlerStatus = (CrawlerStatus) getIntent().getSerializableExtra("crawler_status");
        loginWay = getIntent().getStringExtra("login_way");
        module = getIntent().getStringExtra("module");
        if (crawlerStatus != null) {
            // The callback is looked up by task id and may be null, so each later onStatus call
            // checks it first.
            callback = CrawlerManager.getInstance().getCallback(crawlerStatus.taskid);
        }
        // getStringExtra returns null when the extra is absent, so the field's initial value is
        // always replaced. Launches through startWithOperatorInfo end up with null here and take
        // the operatorInfo branch below.
        methodName = getIntent().getStringExtra("method");
        // Must be set before the first request so that results reach ResultHandler.
        requester.setHandler(handler);
        phoneNum = crawlerStatus.phonenum;
        userName = crawlerStatus.name;
        setTitleText("支付宝信息认证");
        applyFrom = getIntent().getStringExtra("apply_from");
        productId = getIntent().getStringExtra("product_id");
        orderId = getIntent().getStringExtra("order_id");
        findViewById(R.id.mobileTip).setVisibility(View.GONE);
        contentLayout = (LinearLayout) findViewById(R.id.view_content);
        notVerifyText = (TextView) findViewById(R.id.not_verify);
        notVerifyText.setVisibility(View.GONE);
        findPwdText = (TextView) findViewById(R.id.tv_find_pwd);
        findPwdText.setVisibility(View.GONE);
        verifyButton = (Button) findViewById(R.id.begin_verify);
        agreeCheckBox = (CheckBoxWithUrl) findViewById(R.id.checkBox);
        verifyButton.setOnClickListener(this);
        notVerifyText.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        // The agreement link opens the terms page whose address came from the rule's
        // user_protocol_url.
        agreeCheckBox.setOnAgreeItemClickListener(new CheckBoxWithUrl.OnAgreeItemClickListener() {
            @Override
            public void onAgreeItemClick() {
                RLog.stat("sdk_zhifubao_login", "sdk_zhifubao_login_law", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                Intent intent = WebViewActivity.createIntent(context, userProtocolUrl, "服务条款");
                startActivity(intent);
            }
        });
        operatorInfo = (OperatorInfo) getIntent().getSerializableExtra("operatorinfo");

        // Shows the loading dialog before any request or rendering starts.
        initViews();
        // The loading dialog's back action is forwarded to onBackPressed only during polling,
        // where it leads to the exit confirmation.
        this.setLoadingListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                if (loading) {
                    onBackPressed();
                }
            }
        });
        if (!TextUtils.isEmpty(methodName)) {
            requestLoginRule();
        } else {
            if (operatorInfo != null) {
                // Draws the prepared info at step 0, which builds the first form. The dialog is
                // then hidden unless that info started polling.
                applyOperatorInfo(operatorInfo);
                if (!loading) {
                    hideLoading();
                }
            } else {
                finish();
            }
        }
        // If the prepared info already points at a code-submission step, the dialog is hidden. Any
        // exception from a missing link in this chain is caught and ignored, leaving the dialog as
        // it was.
        try {
            if (operatorInfo.getNext().getMethod().contains("crawler.api.alipay.submitCode")) {
                hideLoading();
            }
        } catch (Exception e) {

        }
        // Logs the page start with the crawler status fields as parameters.
        RLog.stat("sdk_zhifubao_login", "page_start", CommonUtil.crawlerStatustoLogParam(crawlerStatus));

    }

    /**
     * 是否进入登录loading，不能直接返回。
     */
    private boolean loading = false;

    /**
     * While polling, back only opens a confirmation dialog and returns. Otherwise it reports
     * status 5 to the callback before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (loading) {
            RLog.stat("sdk_zhifubao_loading", "sdk_zhifubao_loading_back", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
            if (null == alertDialog || !alertDialog.isShowing()) {
                // Built once and reused while the instance exists; the else branch shows the
                // existing dialog again.
                alertDialog = new AlertDialog.Builder(this)
                        .setMessage("退出可能导致认证失败，是否退出")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RLog.stat("sdk_zhifubao_loading", "sdk_zhifubao_loading_quit", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                                // Zero makes the next timer tick take its finish branch. finish
                                // leads to onDestroy, which also cancels the timer.
                                remainingTimes = 0;
                                if (null != alertDialog) {
                                    alertDialog.dismiss();
                                    alertDialog = null;
                                }
                                finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                RLog.stat("sdk_zhifubao_loading", "sdk_zhifubao_loading_stay", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                                // Cancel only dismisses. alertDialog keeps the instance, so the
                                // next back press shows the same dialog again.
                                if (null != alertDialog) {
                                    alertDialog.dismiss();
                                }
                            }
                        }).show();
            } else {
                alertDialog.show();
            }
            return;
        }
        if (crawlerStatus != null && callback != null) {
            crawlerStatus.status = 5;
            callback.onStatus(crawlerStatus);
        }
        super.onBackPressed();
    }


    /**
     * Copies every field of inputViews into requestParams and stops with a toast at the first
     * empty one. When hasServiceCity is true it also requires the terms checkbox and then sends
     * nextMethod. Returns false when nothing can be submitted, including before any form has been
     * built.
     */
    private boolean submitInput(boolean hasServiceCity) {
        if (inputViews == null) {
            return false;
        }
        Set<String> keys = inputViews.keySet();
        Iterator<String> iterator = keys.iterator();
        requestParams.clear();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // HashMap iteration order decides which empty field is reached first, but any empty
            // field stops the submit.
            if (TextUtils.isEmpty(inputViews.get(key).getText().toString().trim())) {
                Toast.makeText(context, "请完成信息填写", Toast.LENGTH_LONG).show();
                return false;
            }
            requestParams.put(key, inputViews.get(key).getText().toString().trim());
        }

        if (hasServiceCity) {
            //检测协议是否被选中
            if (!agreeCheckBox.isAgreed()) {
                Toast.makeText(this, "请先阅读服务条款", Toast.LENGTH_LONG).show();
                return false;
            }

            showLoadingMessage("请稍候");
            // order_id is added after the typed fields, and hidden parameters after that. So a
            // hidden key equal to a field key replaces the typed value in the request.
            requestParams.put("order_id", orderId);
            addHiddenParams(requestParams);
            requester.request(crawlerStatus, nextMethod, requestParams);
            //提交
        }
        return true;
    }

    /**
     * Resets to step 0 and asks methodName for the rule, sending module and login_way; the
     * response rebuilds the form from scratch. Always returns true.
     */
    private boolean requestLoginRule() {
        requestParams.clear();
        requestParams.put("module", module);
        requestParams.put("login_way", loginWay);
        step = 0;
        requester.request(crawlerStatus, methodName, requestParams);
        return true;
    }


    /**
     * Shows the loading dialog while the rule is fetched; setLoadingListener needs it.
     */
    private void initViews() {
        showLoading();
    }

    /**
     * Marks backPressed on the back key so that onDestroy reports status 5 and logs the back
     * event. The default key handling then delivers onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles the clicks registered on this activity in onCreate and passes every click on to
     * BaseTitleActivity.onClick as well.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        //开始认证
        if (id == R.id.begin_verify) {
            RLog.stat("sdk_zhifubao_login", "sdk_zhifubao_login", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
            RLog.stat("sdk_zhifubao_login", "sdk_zhifubao_identifying_next", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
            // Submits with the terms check and sends nextMethod; the response comes back through
            // ResultHandler.
            submitInput(true);
        }
        //无法验证
        else if (id == R.id.not_verify) {
            // Opens the page given by the rule's unauthorable_url.
            Intent intent = WebViewActivity.createIntent(context, unauthorableUrl, "无法验证");
            startActivity(intent);
        }
        super.onClick(v);
    }

    /**
     * Handles each successful response. It stores the session, crawl source and page addresses,
     * then either draws the step described by next or, when there is no next step, handles an
     * image code, a background crawl or a final crawler status. After that the crawl_way "7"
     * branch may start polling, and the terms checkbox is shown only when a protocol address
     * exists. A null info ends the crawl with status 2.
     */
    private void applyOperatorInfo(OperatorInfo operatorInfo) {
        if (operatorInfo == null) {
            finishCrawl();
        } else {
            if (!TextUtils.isEmpty(operatorInfo.session)) {
                crawlerStatus.sessionid = operatorInfo.session;
            }
            // The crawl source travels with crawlerStatus in its extra parameters.
            crawlerStatus.obtainExtraParams().put("crawl_source", operatorInfo.crawl_source);
            unauthorableUrl = operatorInfo.unauthorable_url;
            userProtocolUrl = operatorInfo.user_protocol_url;
            findPwdUrl = operatorInfo.find_password_url;
            if (TextUtils.isEmpty(findPwdUrl)) {
                findPwdText.setVisibility(View.GONE);
            } else {
                findPwdText.setVisibility(View.VISIBLE);
            }
            // This listener replaces the activity listener set in onCreate; the tap opens whatever
            // findPwdUrl holds at that moment.
            findPwdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RLog.stat("sdk_zhifubao_login", "sdk_zhifubao_getbackpassword", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                    Intent intent = WebViewActivity.createIntent(context, findPwdUrl, "找回密码");
                    startActivity(intent);
                }
            });
            //有操作
            if (operatorInfo.getNext() != null) {
                // nextEntity must be set before the fields are built, because createImageCodeView
                // and createSmsVerifyView copy its hidden parameters into their refresh maps.
                nextEntity = operatorInfo.getNext();
                nextMethod = operatorInfo.getNext().getMethod();
                // Hands this step to AlipayYRDVerifyActivity and closes this screen. The return
                // skips the polling branch and the checkbox update below.
                if (nextMethod.contains("checkLoginStatus") || "21".equals(operatorInfo.getNext().type)) {
                    //进入alipayYRDVerifyActivity
                    AlipayYRDVerifyActivity.start(this, crawlerStatus, nextMethod, operatorInfo);
                    finish();
                    return;
                }
                // A code-submission step clears the polling flag, so back and the loading dialog
                // behave normally again.
                if (nextMethod.contains("crawler.api.alipay.submitCode")) {
                    loading = false;
                }
                verifyButton.setVisibility(View.VISIBLE);
                // The previous step's rows are removed from the layout. In later steps inputViews
                // is reused, so keys from earlier steps stay in the map and are submitted again
                // with their old text.
                contentLayout.removeAllViews();
                List<NextEntity.ParamEntity> paramEntities = operatorInfo.getNext().getParam();
                if (step == 0) {
                    if (TextUtils.isEmpty(crawlerStatus.sessionid) && !TextUtils.isEmpty(operatorInfo.session)) {
                        crawlerStatus.sessionid = operatorInfo.session;
                        crawlerStatus.status = 1;
                        if (callback != null) {
                            callback.onStatus(crawlerStatus);
                        }
                    }
                    //有tips就加载显示tips，否则隐藏
                    TextView mTxtTips = (TextView) findViewById(R.id.tips);
                    if (!TextUtils.isEmpty(operatorInfo.tips)) {
                        mTxtTips.setText(operatorInfo.tips);
                    } else {
                        mTxtTips.setVisibility(View.GONE);
                    }

                    //有prompt就加载显示prompt，否则使用默认文案
                    if (!TextUtils.isEmpty(operatorInfo.prompt)) {
                        ((TextView) findViewById(R.id.tv_promt)).setText(operatorInfo.prompt);
                    }
                    // Raised before building, so the next response takes the later-step branch.
                    step++;
                    buildInputViews(paramEntities);
                } else if (paramEntities != null) { //验证输入的用户名密码、短信、输入图片验证码
                    for (NextEntity.ParamEntity paramEntity : paramEntities) {
                        //手机号与当前状态一致时，自动填充姓名和身份证号
                        if (!TextUtils.isEmpty(phoneNum) && crawlerStatus != null && phoneNum.equals(crawlerStatus.phonenum)) {
                            if (1 == paramEntity.getType() && !TextUtils.isEmpty(crawlerStatus.name)) {
                                paramEntity.setValue(crawlerStatus.name);
                            } else if (2 == paramEntity.getType() && !TextUtils.isEmpty(crawlerStatus.idCard)) {
                                paramEntity.setValue(crawlerStatus.idCard);
                            }

                        }

                        // Same type dispatch as buildInputViews, except that type 7 reaches the
                        // 7-or-14 branch here and so records passwordKey.
                        if (1 == paramEntity.getType()) {
                            View editableTextView = createEditableTextView(paramEntity);
                            contentLayout.addView(editableTextView);
                        } else if (2 == paramEntity.getType()) {
                            View textView = createTextInputView(paramEntity);
                            contentLayout.addView(textView);
                        } else if (3 == paramEntity.getType() || 4 == paramEntity.getType() || 6 == paramEntity.getType()) {
                            contentLayout.addView(createHintInputView(paramEntity));
                        }
                        //纯数字输入
                        else if (5 == paramEntity.getType()) {
                            contentLayout.addView(createNumericInputView(paramEntity));
                        }
                        //图片验证码
                        else if (8 == paramEntity.getType()) {
                            imageCodeParam = paramEntity;
                            imageCodeKey = paramEntity.getKey();
                            imageRefreshMethod = paramEntity.getRefresh_method();
                            picCode = paramEntity.getValue();
                            contentLayout.addView(createImageCodeView(imageCodeParam));
                        }
                        //短信验证码
                        else if (9 == paramEntity.getType()) {
                            smsParam = paramEntity;
                            smsKey = paramEntity.getKey();
                            smsRefreshMethod = paramEntity.getRefresh_method();
                            contentLayout.addView(createSmsVerifyView(smsParam));
                        } else if (13 == paramEntity.getType()) {
                            // Type 13 adds two password rows under one key. inputViews keeps only
                            // the second field, so its text is the one submitted.
                            passwordKey = paramEntity.getKey();
                            contentLayout.addView(createPasswordView(paramEntity));
                            contentLayout.addView(createPasswordView(paramEntity));
                        } else if (paramEntity.getType() == 7 || 14 == paramEntity.getType()) {
                            passwordKey = paramEntity.getKey();
                            contentLayout.addView(createPasswordView(paramEntity));
                        } else if (18 == paramEntity.getType()) {
                            contentLayout.addView(createReadOnlyNumericView(paramEntity));
                        } else if (20 == paramEntity.getType()) {
                            contentLayout.addView(createSmsSendView(paramEntity));
                        } else {
                            // Any type not listed gets a plain editable text row.
                            contentLayout.addView(createEditableTextView(paramEntity));
                        }
                    }
                }
            } else {
                // No next step: the response carries an image code, a crawl way or a crawler
                // status instead.
                if (operatorInfo.pic_code != null) {
                    //展示验证码
                    picCode = operatorInfo.pic_code;
                    // refreshPicCode only updates an image label that already exists; without one,
                    // the new code is just stored for the next image row.
                    refreshPicCode();
                } else if ("6".equals(operatorInfo.crawler_way)) {
                    //后台抓取
                    Intent i = new Intent(this, Rong360CrawlerService.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("status", crawlerStatus);
                    i.putExtra("status", bundle);
                    startService(i);
                    finishCrawl();
                } else {
                    if (!TextUtils.isEmpty(operatorInfo.crawler_status)) {
                        // "2" becomes status 3; "3" and "4" become status 4 with errorcode 1004.
                        // In each case polling stops, the callback is told and the screen closes.
                        // Any other non-empty value changes nothing, so a running poll keeps
                        // sending requests.
                        if (operatorInfo.crawler_status.equals("2") || operatorInfo.crawler_status.equals("3") || operatorInfo.crawler_status.equals("4")) {
                            loading = false;
                            if (operatorInfo.crawler_status.equals("2")) {
                                crawlerStatus.status = 3;
                            } else if (operatorInfo.crawler_status.equals("3") || operatorInfo.crawler_status.equals("4")) {
                                crawlerStatus.status = 4;
                                crawlerStatus.errorcode = 1004;
                            }
                            if (loadingTimer != null) {
                                loadingTimer.cancel();
                                loadingTimer.purge();
                                loadingTimer = null;
                            }
                            if (callback != null && crawlerStatus != null) {
                                callback.onStatus(crawlerStatus);
                            }
                            finish();
                        }
                    } else {
                        // An empty crawler_status with no next step ends the crawl with status 2.
                        finishCrawl();
                    }
                }
            }
            // crawl_way "7" hides the submit button, reports status 2, and then polls nextMethod.
            if ("7".equals(operatorInfo.crawler_way)) {
                verifyButton.setVisibility(View.GONE);
                if (crawlerStatus != null && callback != null) {
                    crawlerStatus.status = 2;
                    callback.onStatus(crawlerStatus);
                }
                if (!TextUtils.isEmpty(operatorInfo.getNext().interval))
                    intervalMs = Integer.parseInt(operatorInfo.getNext().interval) * 1000;
                if (!TextUtils.isEmpty(operatorInfo.getNext().times))
                    remainingTimes = Integer.parseInt(operatorInfo.getNext().times);
                // With interval "5" and times "36", intervalMs = 5000 and remainingTimes = 36, so
                // timeoutMs = 180000. If either field is empty, the earlier value of that field is
                // kept. An interval of 0 leaves intervalMs at 0, and then no polling timer is
                // started.
                timeoutMs = intervalMs * remainingTimes;
                // Timer.schedule throws IllegalArgumentException for a period of zero or less,
                // which this check avoids.
                if (intervalMs > 0) {
                    startLoadingTimer();
                }
            }
        }
        // Only a null address hides the checkbox; an empty string still shows it.
        if (null == userProtocolUrl) {
            agreeCheckBox.setVisibility(View.GONE);
        } else {
            agreeCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces any running timer, sets loading, shows the wait message, then schedules a task to
     * run at once and every intervalMs after. Example: with times 3 and interval 5000, requests go
     * out at 0, 5 and 10 s, and the tick at 15 s finds 0 and finishes.
     */
    private void startLoadingTimer() {
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer.purge();
            loadingTimer = null;
        }
        loadingTimer = new Timer();
        // Set before the first tick, so back presses are guarded from the start.
        loading = true;
        // A non-empty load_msg from the rule replaces the default wait text.
        if (operatorInfo != null && operatorInfo.load_msg != null && !TextUtils.isEmpty(operatorInfo.load_msg)) {
            showLoadingMessage(operatorInfo.load_msg);
        } else {
            showLoadingMessage("正在查询信息，请耐心等待");
        }
        loadingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer's own background thread; the message update below
                // goes through runOnUiThread.
                if (remainingTimes == 0) {
                    loading = false;
                    RLog.stat("sdk_zhifubao_loading", "sdk_zhifubao_loading_overtime", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                    hideLoading();
                    finish();
                    loadingTimer.cancel();
                    loadingTimer.purge();
                    loadingTimer = null;
                } else {
                    remainingTimes--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (operatorInfo != null && operatorInfo.load_msg != null && !TextUtils.isEmpty(operatorInfo.load_msg)) {
                                showLoadingMessage(operatorInfo.load_msg);
                            } else {
                                showLoadingMessage("正在查询信息，请耐心等待");
                            }
                        }
                    });
                    // Responses reach ResultHandler. A final crawler_status there cancels this
                    // timer before remainingTimes runs out.
                    requester.request(crawlerStatus, nextMethod, requestParams);
                }
            }
        }, 0, intervalMs);
    }

    /**
     * Row for type 2, limited to 18 characters. A value from the rule is shown and the field
     * disabled; otherwise the hint is shown and the field is editable. Registering it under the
     * parameter key makes submitInput send it.
     */
    private View createTextInputView(NextEntity.ParamEntity paramEntity) {
        View inputView = LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_string, null);
        TextView titleView = (TextView) inputView.findViewById(R.id.title);
        EditText etInputString = (EditText) inputView.findViewById(R.id.input_string);
        etInputString.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        titleView.setText(paramEntity.getTitle());
        if (!TextUtils.isEmpty(paramEntity.getValue())) {
            etInputString.setText(paramEntity.getValue());
            etInputString.setEnabled(false);
        } else {
            etInputString.setHint(paramEntity.getHint());
            etInputString.setEnabled(true);
        }
        inputViews.put(paramEntity.getKey(), etInputString);
        return inputView;
    }


    /**
     * Row for types 3, 4 and 6: title and hint only, never prefilled and always editable.
     */
    private View createHintInputView(NextEntity.ParamEntity paramEntity) {
        View inputView = LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_string, null);
        TextView titleView = (TextView) inputView.findViewById(R.id.title);
        EditText etInputString = (EditText) inputView.findViewById(R.id.input_string);
        titleView.setText(paramEntity.getTitle());
        etInputString.setHint(paramEntity.getHint());
        inputViews.put(paramEntity.getKey(), etInputString);
        return inputView;
    }

    /**
     * Password row whose icon switches between masked and plain text. Returns null for a null
     * entity.
     */
    private View createPasswordView(final NextEntity.ParamEntity paramEntity) {
        if (null == paramEntity) {
            return null;
        }
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.aar_item_edit_pwd, null);
        TextView title = (TextView) view.findViewById(R.id.mobilePwdLeft);
        final EditText editText = (EditText) view.findViewById(R.id.mobilePwd);
        final ImageView controlPwd = (ImageView) view.findViewById(R.id.control_pwd);
        controlPwd.setVisibility(View.VISIBLE);
        controlPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    // Swapping the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    editText.setSelection(editText.getText().toString().length());
                    controlPwd.setImageResource(R.drawable.aar_pwd_icon_open);
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    editText.setSelection(editText.getText().toString().length());
                    controlPwd.setImageResource(R.drawable.aar_pwd_icon_closed);
                }
            }
        });
        title.setText(paramEntity.getTitle());
        editText.setHint(paramEntity.getHint());
        inputViews.put(paramEntity.getKey(), editText);
        return view;
    }

    /**
     * Used for type 1 and unknown types. It follows the same prefill rule as createTextInputView
     * (a value means a disabled field) but has no length limit.
     */
    private View createEditableTextView(NextEntity.ParamEntity paramEntity) {
        View inputView = LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_string, null);
        TextView titleView = (TextView) inputView.findViewById(R.id.title);
        EditText etInputString = (EditText) inputView.findViewById(R.id.input_string);
        titleView.setText(paramEntity.getTitle());
        if (!TextUtils.isEmpty(paramEntity.getValue())) {
            etInputString.setText(paramEntity.getValue());
            etInputString.setEnabled(false);
        } else {
            etInputString.setEnabled(true);
            etInputString.setHint(paramEntity.getHint());
        }
        inputViews.put(paramEntity.getKey(), etInputString);
        return inputView;
    }

    /**
     * Shows picCode on the current image label; does nothing before an image code row exists.
     */
    private void refreshPicCode() {
        if (imageCodeLabel != null) {
            imageCodeLabel.setImageCode(picCode);
        }
    }

    /**
     * Empties the typed image code after an error so the user enters the new one; does nothing
     * before an image code field is registered.
     */
    private void clearImageCode() {
        if (imageCodeFieldKey != null && inputViews.containsKey(imageCodeFieldKey)) {
            EditText editText = (EditText) inputViews.get(imageCodeFieldKey);
            if (null != editText) {
                editText.setText("");
            }
        }
    }

    /**
     * Image code row. It shows picCode, registers the input under its key, and builds
     * imageCodeParams from the hidden parameters followed by the refresh parameters, so a refresh
     * key equal to a hidden key wins. Tapping the image shows its loading state and asks
     * imageRefreshMethod for a new image.
     */
    private View createImageCodeView(NextEntity.ParamEntity paramEntity) {
        RelativeLayout imageCodeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_imgcode, null);

        EditText etInput = (EditText) imageCodeLayout.findViewById(R.id.input_code);
        TextView title = (TextView) imageCodeLayout.findViewById(R.id.title);
        imageCodeLabel = (ImageCodeLabel) imageCodeLayout.findViewById(R.id.img_code_container);
        title.setText(paramEntity.getTitle());
        etInput.setHint(paramEntity.getHint());
        imageCodeLabel.setImageCode(picCode);
        imageCodeFieldKey = paramEntity.getKey();
        inputViews.put(paramEntity.getKey(), etInput);
        imageCodeParams.clear();
        addHiddenParams(imageCodeParams);
        for (NextEntity.ParamEntity.RefreshParamEntity item : paramEntity.getRefresh_param()) {
            imageCodeParams.put(item.getKey(), item.getValue());
        }

        imageCodeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.stat("sdk_zhifubao_login", "sdk_zhifubao_identifying_getpiccode", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                imageCodeLabel.showLoading();
                requester.request(crawlerStatus, imageRefreshMethod, imageCodeParams);
            }
        });

        return imageCodeLayout;
    }

    /**
     * Row for type 20. Instead of requesting a code, its button opens the device's SMS composer,
     * addressed from the "reciever" refresh parameter with the "content" parameter as the body.
     * The code that comes back is typed into the field.
     */
    private View createSmsSendView(final NextEntity.ParamEntity entity) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_send_sms_get_code, null);
        EditText etInput = (EditText) layout.findViewById(R.id.input_code);
        TextView title = (TextView) layout.findViewById(R.id.title);
        title.setText(entity.getTitle());
        etInput.setHint(entity.getHint());
        inputViews.put(entity.getKey(), etInput);
        TextView getSmsButton = (TextView) layout.findViewById(R.id.get_sms_code);
        getSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.stat("sdk_zhifubao_login", "sdk_zhifubao_identifying_sendmsg", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                Uri smsToUri = Uri.parse("smsto:" + getSmsRecipient(entity));
                Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                intent.putExtra("sms_body", getSmsContent(entity));
                startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * Returns the value of the first refresh parameter keyed "reciever", or null when the list is
     * null or has no such key.
     */
    private String getSmsRecipient(NextEntity.ParamEntity entity) {
        List<NextEntity.ParamEntity.RefreshParamEntity> paramEntities = entity.getRefresh_param();
        if (null != paramEntities) {
            for (NextEntity.ParamEntity.RefreshParamEntity item : paramEntities) {
                if (item.getKey().equals("reciever")) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns the value of the first refresh parameter keyed "content", or null when the list is
     * null or has no such key.
     */
    private String getSmsContent(NextEntity.ParamEntity entity) {
        List<NextEntity.ParamEntity.RefreshParamEntity> paramEntities = entity.getRefresh_param();
        if (null != paramEntities) {
            for (NextEntity.ParamEntity.RefreshParamEntity item : paramEntities) {
                if (item.getKey().equals("content")) {
                    return item.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Empties the SMS code field after an error response; does nothing before an SMS field exists.
     */
    private void clearSmsCode() {
        if (smsKey != null && inputViews.containsKey(smsKey)) {
            EditText editText = (EditText) inputViews.get(smsKey);
            if (null != editText) {
                editText.setText("");
            }
        }
    }

    /**
     * Row for type 9. The countdown starts as soon as the row is created, and smsCodeParams is
     * built like imageCodeParams, skipping a null or empty refresh list. A tap restarts the
     * countdown and sends requestSmsCode with those parameters.
     */
    private View createSmsVerifyView(NextEntity.ParamEntity paramEntity) {
        RelativeLayout smsVerifyLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.aar_item_shebao_input_messagecode, null);
        EditText etInput = (EditText) smsVerifyLayout.findViewById(R.id.input_code);
        TextView title = (TextView) smsVerifyLayout.findViewById(R.id.title);
        title.setText(paramEntity.getTitle());
        etInput.setHint(paramEntity.getHint());
        inputViews.put(paramEntity.getKey(), etInput);
        final TextChangeFrequentTextView smsButton = (TextChangeFrequentTextView) smsVerifyLayout.findViewById(R.id.get_sms_code);
        smsButton.startCountDown();
        smsCodeParams.clear();
        addHiddenParams(smsCodeParams);
        if (paramEntity.getRefresh_param() != null && paramEntity.getRefresh_param().size() > 0) {
            for (NextEntity.ParamEntity.RefreshParamEntity item : paramEntity.getRefresh_param()) {
                smsCodeParams.put(item.getKey(), item.getValue());
            }
        }
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.stat("sdk_zhifubao_login", "sdk_zhifubao_identifying_sendmsg", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                smsButton.startCountDown();
                requester.requestSmsCode(crawlerStatus, smsRefreshMethod, smsCodeParams);
            }
        });

        return smsVerifyLayout;
    }

    /**
     * 创建只能输入数字格式的输入框
     */
    private View createNumericInputView(NextEntity.ParamEntity paramEntity) {
        // Used for type 5. Returns null for a null entity. A rule value is placed in the field
        // but, unlike createEditableTextView, leaves it editable.
        if (null == paramEntity) {
            return null;
        }
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.aar_item_edit_text, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        EditText editText = (EditText) view.findViewById(R.id.text);
        editText.setFocusable(true);
        title.setText(paramEntity.getTitle());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputViews.put(paramEntity.getKey(), editText);
        editText.setText(paramEntity.getValue());
        editText.setHint(paramEntity.getHint());
        return view;
    }

    /**
     * 创建只读数字格式的输入框
     */
    private View createReadOnlyNumericView(NextEntity.ParamEntity paramEntity) {
        // Used for type 18. setFocusable(false) keeps the value from being edited, while the field
        // is still registered and submitted with the rest.
        if (null == paramEntity) {
            return null;
        }
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.aar_item_edit_text, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        EditText editText = (EditText) view.findViewById(R.id.text);
        editText.setFocusable(false);
        title.setText(paramEntity.getTitle());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputViews.put(paramEntity.getKey(), editText);
        editText.setText(paramEntity.getValue());
        editText.setHint(paramEntity.getHint());
        return view;
    }

    /**
     * Creates a new inputViews map and fills contentLayout from the first rule's parameter list,
     * choosing a row builder by parameter type. A null list returns early and leaves inputViews
     * unchanged.
     */
    private void buildInputViews(List<NextEntity.ParamEntity> params) {
        if (params == null) {
            return;
        }
        inputViews = new HashMap<>();
        contentLayout.removeAllViews();
        for (NextEntity.ParamEntity paramEntity : params) {
            if (1 == paramEntity.getType()) {
                View editableTextView = createEditableTextView(paramEntity);
                contentLayout.addView(editableTextView);
            } else if (2 == paramEntity.getType()) {
                View textView = createTextInputView(paramEntity);
                contentLayout.addView(textView);
            } else if (3 == paramEntity.getType() || 4 == paramEntity.getType() || 6 == paramEntity.getType()) {
                contentLayout.addView(createHintInputView(paramEntity));
            }
            //纯数字输入
            else if (5 == paramEntity.getType()) {
                contentLayout.addView(createNumericInputView(paramEntity));
            }
            //密码
            else if (7 == paramEntity.getType()) {
                contentLayout.addView(createPasswordView(paramEntity));
            }
            //图片验证码
            else if (8 == paramEntity.getType()) {
                imageCodeParam = paramEntity;
                imageCodeKey = paramEntity.getKey();
                imageRefreshMethod = paramEntity.getRefresh_method();
                picCode = paramEntity.getValue();
                contentLayout.addView(createImageCodeView(imageCodeParam));
            }
            //短信验证码
            else if (9 == paramEntity.getType()) {
                smsParam = paramEntity;
                smsKey = paramEntity.getKey();
                smsRefreshMethod = paramEntity.getRefresh_method();
                contentLayout.addView(createSmsVerifyView(smsParam));
            } else if (13 == paramEntity.getType()) {
                passwordKey = paramEntity.getKey();
                contentLayout.addView(createPasswordView(paramEntity));
                contentLayout.addView(createPasswordView(paramEntity));
            } else if (paramEntity.getType() == 7 || 14 == paramEntity.getType()) {
                passwordKey = paramEntity.getKey();
                contentLayout.addView(createPasswordView(paramEntity));
            } else if (18 == paramEntity.getType()) {
                contentLayout.addView(createReadOnlyNumericView(paramEntity));
            } else if (20 == paramEntity.getType()) {
                contentLayout.addView(createSmsSendView(paramEntity));
            } else {
                contentLayout.addView(createEditableTextView(paramEntity));
            }
        }
    }

    /**
     * Reports status 2 when a callback exists, then closes the screen.
     */
    private void finishCrawl() {
        if (crawlerStatus != null && callback != null) {
            crawlerStatus.status = 2;
            callback.onStatus(crawlerStatus);
        }
        finish();
    }

    /**
     * 添加隐藏参数
     */
    private void addHiddenParams(Map<String, String> map) {
        // Copies the current step's hidden key/value pairs into map, replacing any equal keys;
        // does nothing before a next step has been received.
        if (nextEntity != null) {
            List<NextEntity.HiddenEntity> hiddenEntities = nextEntity.getHidden();
            if (hiddenEntities != null) {
                for (NextEntity.HiddenEntity item : hiddenEntities) {
                    map.put(item.getKey(), item.getValue());
                }
            }
        }
    }

    /**
     * Hides loading and reports status 5 if the back key was used. It then drops pending messages
     * and releases requester once (handler is set to null, so a second pass skips this) and stops
     * polling.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
        if (backPressed) {
            if (crawlerStatus != null && callback != null) {
                crawlerStatus.status = 5;
                callback.onStatus(crawlerStatus);
            }
            RLog.stat("sdk_zhifubao_login", "sdk_zhifubao_login_back", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
        }
        if (handler != null) {
            // Dropping queued results keeps a late response from reaching applyOperatorInfo after
            // destroy.
            handler.removeCallbacksAndMessages(null);
            requester.release();
            handler = null;
        }
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer.purge();
            loadingTimer = null;
        }
    }

    /**
     * arg1 0 carries an OperatorInfo under "data" and goes to applyOperatorInfo, and 201 is
     * ignored. Any other arg1 is an error whose text is under "msg". At step 0 an error reports
     * status 4 with errorcode 1002 and closes the screen; at later steps msg.what selects a dialog
     * or a toast. The loading dialog is hidden at the end unless polling is running.
     */
    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (CommonUtil.DEBUG) {
                Log.d(CrawlerManager.TAG, "handleMessage msg.arg1 " + msg.arg1 + "mstep" + step);
            }
            if (msg.arg1 == 0) {
                OperatorInfo operatorInfo = (OperatorInfo) msg.getData().getSerializable("data");
                applyOperatorInfo(operatorInfo);
            } else if (msg.arg1 == 201) {
            } else {
                //弹出错误对话框，取消
                String errormsg = (String) msg.getData().get("msg");
                // 210101 empties the image field and requests a new image; 211101 below also
                // empties the SMS field first.
                if (msg.arg1 == 210101) {
                    clearImageCode();
                    requester.request(crawlerStatus, imageRefreshMethod, imageCodeParams);
                }
                if (msg.arg1 == 211101) {
                    clearSmsCode();
                    clearImageCode();
                    requester.request(crawlerStatus, imageRefreshMethod, imageCodeParams);
                }
                // A missing error text falls back to a generic busy message.
                if (TextUtils.isEmpty(errormsg)) {
                    errormsg = "系统繁忙，请稍候再试";
                }
                if (step == 0) {
                    if (crawlerStatus != null && callback != null) {
                        crawlerStatus.errorcode = 1002;
                        crawlerStatus.errormsg = errormsg;
                        crawlerStatus.status = 4;
                        callback.onStatus(crawlerStatus);
                    }
                    Toast.makeText(CrawlerAlipayVerifyActivity.this, errormsg, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // For these what codes a retry dialog is shown. Its first button opens
                    // CrawlerOperatorFindPwdActivity and closes this screen when yrdFlag is "1",
                    // and otherwise opens the find-password page. Its second button starts over
                    // from the login rule.
                    if (msg.what == 506102 || msg.what == 506012 || msg.what == 506030 || msg.what == 506006 || msg.what == 506029 || msg.what == 506019 || msg.what == 506201 || msg.what == 506017 || msg.what == 506005 || msg.what == 506028 || msg.what == 506009) {
                        Map<String, String> info = new HashMap<>();
                        info.put("productID", productId);
                        info.put("apply_from", applyFrom);
                        info.put("order_id", orderId);
                        info.putAll(CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                        RLog.stat("sdk_zhifubao_login", "operation_alert_times", info);
                        showRetryLoginDialog(errormsg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if ("1".equals(yrdFlag)) {
                                    Map<String, String> info = new HashMap<>();
                                    info.put("productID", productId);
                                    info.put("apply_from", applyFrom);
                                    info.put("order_id", orderId);
                                    info.putAll(CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                                    RLog.stat("sdk_yrd_zhifubao_login", "yrd_zhifubao_alert_getbackpassword", info);
                                    Intent intent = new Intent();
                                    intent.putExtra("crawler_status", crawlerStatus);
                                    intent.setClass(CrawlerAlipayVerifyActivity.this, CrawlerOperatorFindPwdActivity.class);
                                    intent.putExtra("phone_num", phoneNum);
                                    startActivity(intent);
                                    CrawlerAlipayVerifyActivity.this.finish();
                                } else {
                                    Map<String, String> info = new HashMap<>();
                                    info.put("productID", productId);
                                    info.put("apply_from", applyFrom);
                                    info.put("order_id", orderId);
                                    info.putAll(CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                                    RLog.stat("sdk_zhifubao_login", "zhifubao_alert_getbackpassword", info);
                                    Intent intent = WebViewActivity.createIntent(context, findPwdUrl, "忘记密码");
                                    startActivity(intent);
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> info = new HashMap<>();
                                info.put("productID", productId);
                                info.put("apply_from", applyFrom);
                                info.put("order_id", orderId);
                                info.putAll(CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                                RLog.stat("sdk_zhifubao_login", "zhifubao_alert_login", info);
                                dialog.dismiss();
                                // Starting over shows loading and requests the rule, which sets
                                // step back to 0.
                                initViews();
                                requestLoginRule();
                            }
                        });
                    } else if (msg.what == 505001) {
                        // Example: the first and second 505001 show a toast; the third resets
                        // errorCount to 0 and opens the find-password dialog; the fourth toasts
                        // again.
                        errorCount++;
                        if (errorCount >= 3) {
                            errorCount = 0;
                            findPwdUrlFromMsg = msg.getData().getString("find_password_url");
                            showCustomDialogTwoButtons(R.drawable.aar_icon_changgui, "", "" + errormsg, "找回密码", findPwdListener, "重新登录", reloginListener);
                        } else {
                            Toast.makeText(CrawlerAlipayVerifyActivity.this, errormsg, Toast.LENGTH_LONG).show();
                        }
                    } else if (msg.what == 505037 || msg.what == 505027) {
                        // Activation address from the error message; when it is empty,
                        // activateListener uses its fixed fallback page.
                        if (msg.getData() != null) {
                            activateUrl = msg.getData().getString("activate_url");
                        }
                        showCustomDialogTwoButtons(R.drawable.aar_icon_changgui, "", errormsg, "去激活", activateListener, "重新登录", reloginListener);
                    } else {
                        Toast.makeText(CrawlerAlipayVerifyActivity.this, errormsg, Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Runs for every outcome. While polling, the dialog stays up until the timer or a
            // final status ends the wait.
            if (!loading) {
                hideLoading();
            }
        }
    }

    /**
     * Opens activateUrl when present, otherwise a fixed fallback activation page.
     */
    DialogInterface.OnClickListener activateListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            RLog.stat("sdk_zhifubao_login", "sdk_zhifubao_activate", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
            if (!TextUtils.isEmpty(activateUrl)) {
                Intent intent = WebViewActivity.createIntent(context, activateUrl, "激活");
                startActivity(intent);
            } else {
                Intent intent = WebViewActivity.createIntent(context, "https://login.taobao.com", "激活");
                startActivity(intent);
            }
        }
    };

    /**
     * Opens the address from the last 505001 message when present, otherwise a fixed fallback
     * find-password page.
     */
    DialogInterface.OnClickListener findPwdListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            RLog.stat("sdk_zhifubao_login", "sdk_zhifubao_findpwd", CommonUtil.crawlerStatustoLogParam(crawlerStatus));
            if (!TextUtils.isEmpty(findPwdUrlFromMsg)) {
                Intent intent = WebViewActivity.createIntent(context, findPwdUrlFromMsg, "找回密码");
                startActivity(intent);
            } else {
                Intent intent = WebViewActivity.createIntent(context, "https://passport.taobao.com/ac/password_find.htm?from_site=0&lang=zh_CN&login_id=&app_name=tbTop", "找回密码");
                startActivity(intent);
            }
        }
    };

    /**
     * Only dismisses the dialog. The form and step stay as they are, so the user can change the
     * input and submit again.
     */
    DialogInterface.OnClickListener reloginListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    };

    private boolean firstLoad = true;

    /**
     * 启动方式一：带前置到请求（输入用户名和密码之前多一个请求）
     */
    public static void startWithMethod(Context context, CrawlerStatus crawlerStatus, String method, String login_way, String module) {
        // Rule-first launch: the method extra makes onCreate request the login rule with login_way
        // and module.
        Intent intent = new Intent(context, CrawlerAlipayVerifyActivity.class);
        intent.putExtra("method", method);
        intent.putExtra("crawler_status", crawlerStatus);
        intent.putExtra("login_way", login_way);
        intent.putExtra("module", module);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 启动方式二：使用外面传入的OperatorInfo
     */
    public static void startWithOperatorInfo(Context context, OperatorInfo lastInfo, CrawlerStatus crawlerStatus) {
        // Prepared launch: no method extra is set, so onCreate draws lastInfo directly at step 0.
        Intent intent = new Intent(context, CrawlerAlipayVerifyActivity.class);
        intent.putExtra("operatorinfo", lastInfo);
        intent.putExtra("crawler_status", crawlerStatus);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


}
