/*
 * Drives the phone-number login screen of an operator verification flow. onCreate reads the
 * crawler status and method name from the intent, wires a CrawlerLoader to the ResultHandler, and
 * at once asks for the login rule for the stored phone number. Replies arrive in ResultHandler:
 * code 0 carries an OperatorInfo whose next step rebuilds the input fields in contentLayout, while
 * other codes show errors, open a retry dialog or close the screen. The step counter separates the
 * first rule reply (step 0) from later ones, and submit copies field values into params before
 * loading nextMethod. Outcomes reach the task callback by setting crawlerStatus.status and then
 * calling onStatus.
 */
package com.bravirel.app.crawler.operator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.crawler.Activity.WebViewActivity;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.RLog;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.NextEntity;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.bravirel.service.Rong360CrawlerService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rong360.crawler.R;

/**
 * crawlerStatus, callback, crawlerLoader, params, paramViews, nextMethod and the other members not
 * declared here are inherited from BaseCrawlerActivity and shared by every method below.
 */
public class CrawlerOperatorVerifyActivity extends BaseCrawlerActivity {

    private Button beginVerifyButton;
    private TextView notVerifyView;
    private String unauthorableUrl;
    private String userProtocolUrl;
    /**
     * Only a non-empty URL from a rule reply overwrites this, so a later reply without one keeps
     * the earlier URL.
     */
    private String findPasswordUrl;
    private String savedFindPasswordUrl;
    /**
     * The value "1" sends the find-password link to the in-app find-password screen; any other
     * non-null value opens findPasswordUrl in a web view instead.
     */
    private String canFindPassword;
    private String savedCanFindPassword;
    private String phoneNum; // 登录的电话号码
    private String userName; // 登录的姓名
    private TextView findPwdView; // 找回密码
    private OperatorInfo operatorInfo;
    private CheckBoxWithUrl agreeCheckBox;
    /**
     * onCreate replaces this default with the "method" intent extra, which is null when that extra
     * is absent.
     */
    private String loginRuleMethod = "crawler.api.mobile.sdkGetLoginRule";
    private LinearLayout contentLayout;
    /**
     * Created with the activity, so it delivers loader replies on the looper of the thread that
     * built the activity; onDestroy clears its queue and sets it to null.
     */
    private ResultHandler handler = new ResultHandler();
    private String passwordKey;
    //埋点需要的参数
    private String productId;
    private String applyFrom;
    private String orderId;


    /**
     * Reads the status, callback and ids from the intent, hides the optional links until a rule
     * reply arrives, and sends the first login-rule request before logging the page start.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aar_gc_activity_operator_auto);
        crawlerStatus = (CrawlerStatus) getIntent().getSerializableExtra("crawler_status");
        if (crawlerStatus != null) {
            // The callback is looked up per task id, so every later onStatus call goes to the
            // caller that owns this task.
            callback = CrawlerManager.getInstance().getCallback(crawlerStatus.taskid);
        }
        loginRuleMethod = getIntent().getStringExtra("method");
        crawlerLoader = new CrawlerLoader();
        // The listener must be set before requestLoginRule below, because the reply is delivered
        // to it.
        crawlerLoader.setListener(handler);
        phoneNum = crawlerStatus.phonenum;
        userName = crawlerStatus.name;
        setTitleText("手机号认证");
        applyFrom = getIntent().getStringExtra("apply_from");
        productId = getIntent().getStringExtra("product_id");
        orderId = getIntent().getStringExtra("order_id");
        contentLayout = (LinearLayout) findViewById(R.id.view_content);
        notVerifyView = (TextView) findViewById(R.id.not_verify);
        // Both links stay hidden here; the rule reply decides what the screen shows.
        notVerifyView.setVisibility(View.GONE);
        findPwdView = (TextView) findViewById(R.id.tv_find_pwd);
        findPwdView.setVisibility(View.GONE);
        beginVerifyButton = (Button) findViewById(R.id.begin_verify);
        agreeCheckBox = (CheckBoxWithUrl) findViewById(R.id.checkBox);
        beginVerifyButton.setOnClickListener(CrawlerOperatorVerifyActivity.this);
        beginVerifyButton.setVisibility(View.VISIBLE);
        notVerifyView.setOnClickListener(CrawlerOperatorVerifyActivity.this);
        agreeCheckBox.setOnAgreeItemClickListener(new CheckBoxWithUrl.OnAgreeItemClickListener() {
            @Override
            public void onAgreeItemClick() {
                RLog.stat("sdk_mobile_login","sdk_mobile_login_law",CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                Intent intent = WebViewActivity.createIntent(context, userProtocolUrl, "服务条款");
                startActivity(intent);
            }
        });
        // The first request runs with step 0, so its reply takes the first-reply branch in
        // ResultHandler.
        showLoading();
        requestLoginRule(phoneNum);

        // HashMap allows null values, so missing intent extras are logged as nulls under these
        // keys.
        Map<String,String> map = new HashMap<>();
        map.put("productID",productId);
        map.put("apply_from",applyFrom);
        map.put("order_id",orderId);
        map.putAll(CommonUtil.crawlerStatustoLogParam(crawlerStatus));
        RLog.stat("sdk_mobile_login","page_start",map);
    }

    /**
     * Copies every trimmed field value from paramViews into params and returns false if there are
     * no fields or any is empty. params is cleared first, so with fields a="x" and b=" " it ends
     * holding only a when the toast appears. With save false it only checks; with save true it
     * also requires the terms to be accepted, adds order_id, saves the params and loads
     * nextMethod.
     */
    private boolean submit(boolean save) {
        if (paramViews == null) {
            return false;
        }
        Set<String> keys = paramViews.keySet();
        params.clear();
        for (String key : keys) {
            String value = paramViews.get(key).getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                Toast.makeText(context, "请完成信息填写", Toast.LENGTH_LONG).show();
                return false;
            }
            params.put(key, value);
        }
        if (!save) {
            return true;
        }
        if (!agreeCheckBox.isAgreed()) {
            Toast.makeText(this, "请先阅读服务条款", Toast.LENGTH_LONG).show();
            return false;
        }
        showLoadingMessage("");
        params.put("order_id", orderId);
        saveParams(params);
        crawlerLoader.load(crawlerStatus, nextMethod, params);
        return true;
    }


    /**
     * Resets step to 0 before loading, so whatever reply comes next is treated as a first reply:
     * success rebuilds the fields, failure reports status 4 and closes the screen. Always returns
     * true.
     */
    private boolean requestLoginRule(String mobile) {
        params.clear();
        params.put("cellphone", mobile);
        if (CommonUtil.DEBUG) Log.d(CrawlerManager.TAG, "getLoginRule mobile" + mobile);
        step = 0;
        crawlerLoader.load(crawlerStatus, loginRuleMethod, params);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only marks the flag; onDestroy reads it to report status 5 and log the back event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The base onClick still runs for every click after the branches here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.begin_verify) {
            RLog.stat("sdk_mobile_login","sdk_mobile_login",CommonUtil.crawlerStatustoLogParam(crawlerStatus));
            RLog.stat("sdk_mobile_identifying","sdk_mobile_identifying_next",CommonUtil.crawlerStatustoLogParam(crawlerStatus));
            // The result is ignored; on failure submit has already shown its own toast.
            submit(true);
        } else if (id == R.id.not_verify) {
            Intent intent = WebViewActivity.createIntent(context, unauthorableUrl, "无法验证");
            startActivity(intent);
        }
        super.onClick(v);
    }


    /**
     * Does nothing until a pic code dialog exists.
     */
    private void showPicCode() {
        if (picCodeDialog != null) {
            picCodeDialog.show(picCode);
        }
    }

    /**
     * Empties the field stored under passwordFieldKey, when that key has a view in paramViews.
     */
    private void clearPassword() {
        if (passwordFieldKey != null && paramViews.containsKey(passwordFieldKey)) {
            EditText pwd = (EditText) paramViews.get(passwordFieldKey);
            if (pwd != null) {
                pwd.setText("");
            }
        }
    }

    /**
     * Same as clearPassword, but for the field under passwordKey.
     */
    private void clearVerifyCode() {
        if (passwordKey != null && paramViews.containsKey(passwordKey)) {
            EditText pwd = (EditText) paramViews.get(passwordKey);
            if (pwd != null) {
                pwd.setText("");
            }
        }
    }

    /**
     * Replaces paramViews with a fresh map and clears the layout, then adds views only for type 5
     * (the phone field) and type 7 (the password field); other types add nothing here. A null list
     * returns before anything is cleared, so the old views stay.
     */
    private void buildParamViews(List<NextEntity.ParamEntity> params) {
        if (params == null) {
            return;
        }
        paramViews = new HashMap<>();
        contentLayout.removeAllViews();
        for (NextEntity.ParamEntity param : params) {
            if (5 == param.getType()) {
                contentLayout.addView(createParamView(param));
            } else if (7 == param.getType()) {
                View passwordView = createPasswordView(param);
                TextView forgetPwd = (TextView) passwordView.findViewById(R.id.forgetPwd);
                ImageView controlPwd = (ImageView) passwordView.findViewById(R.id.control_pwd);
                // The forgot-password link is shown, and the password toggle hidden, only when a
                // rule reply has supplied findPasswordUrl.
                if (!TextUtils.isEmpty(findPasswordUrl)) {
                    forgetPwd.setVisibility(View.VISIBLE);
                    controlPwd.setVisibility(View.GONE);
                    forgetPwd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(phoneNum)) {
                                Toast.makeText(
                                        CrawlerOperatorVerifyActivity.this
                                        , "请先输入手机号"
                                        , Toast.LENGTH_LONG).show();
                                return;
                            }
                            // A non-empty is_operator text from the rule reply is shown instead of
                            // opening the forget-password screen.
                            if (!TextUtils.isEmpty(operatorInfo.is_operator)) {
                                Toast.makeText(
                                        CrawlerOperatorVerifyActivity.this
                                        , operatorInfo.is_operator
                                        , Toast.LENGTH_LONG).show();
                                return;
                            }
                            CrawlerOperatorForgetPwdActivity.start(CrawlerOperatorVerifyActivity.this,crawlerStatus, phoneNum,findPasswordUrl);
                        }
                    });
                }
                contentLayout.addView(passwordView);
            }
        }
    }
    /**
     * Reports status 2 when both the status and a callback exist, then always finishes.
     */
    private void cancelAndFinish() {
        if (crawlerStatus != null && callback != null) {
            crawlerStatus.status = 2;
            callback.onStatus(crawlerStatus);
        }
        this.finish();
    }


    /**
     * True until the first phone field is built; that build fills the number and requests the rule
     * once more.
     */
    private boolean phoneFillPending = true;
    /**
     * Keeps phoneNum and crawlerStatus.phonenum in step with the phone field and asks for a new
     * rule when the trimmed text is exactly 11 characters, so typing the eleventh digit triggers a
     * request while pasting twelve characters does not.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the raw text; afterTextChanged trims it.
            phoneNum = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            phoneNum = phoneNum.trim();
            crawlerStatus.phonenum = phoneNum;
            if (phoneNum.length() == 11) {
                showLoading();
                requestLoginRule(phoneNum);
            }
        }
    };
    /**
     * 动态创建View
     */
    private View createParamView(NextEntity.ParamEntity param) {
        if (param == null) {
            return null;
        }
        View root = getLayoutInflater().inflate(R.layout.aar_item_edit_text, null);
        TextView title = (TextView) root.findViewById(R.id.title);
        final EditText editText = (EditText) root.findViewById(R.id.text);
        title.setText(param.getTitle());
        editText.setHint(param.getHint());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        ImageView clearBtn = (ImageView) root.findViewById(R.id.control_text);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // The clear button is offered only when the status allows the phone number to be changed.
        if (this.crawlerStatus != null && this.crawlerStatus.bPhoneSupportChange) {
            clearBtn.setVisibility(View.VISIBLE);
        } else {
            clearBtn.setVisibility(View.GONE);
        }
        paramViews.put(param.getKey(), editText);
        if (this.phoneFillPending) {
            editText.setText(phoneNum);
            requestLoginRule(phoneNum);
            this.phoneFillPending = false;
        } else {
            editText.setText(phoneNum);
        }
        // The watcher is attached after setText, so filling in the stored number does not itself
        // start another rule request.
        editText.addTextChangedListener(phoneTextWatcher);
        return root;
    }

    /**
     * Runs the base teardown first, then reports status 5 only if the screen was left with the
     * back key.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backPressed) {
            if (crawlerStatus != null && callback != null) {
                crawlerStatus.status = 5;
                callback.onStatus(crawlerStatus);
            }
            RLog.stat("sdk_mobile_login","sdk_mobile_login_back",CommonUtil.crawlerStatustoLogParam(crawlerStatus));

        }
        // Removing queued messages keeps loader replies from reaching a destroyed activity; the
        // null check lets the loader be released once.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            crawlerLoader.release();
            handler = null;
        }
    }

    /**
     * setFlags replaces the whole flag set, so from a non-Activity context only
     * FLAG_ACTIVITY_NEW_TASK remains and CLEAR_TOP is dropped.
     */
    public static void start(Context context, CrawlerStatus status, String method) {
        Intent intent = new Intent(context, CrawlerOperatorVerifyActivity.class);
        intent.putExtra("method", method);
        intent.putExtra("crawler_status", status);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    /**
     * Same as start but never sets CLEAR_TOP, so activities above an existing instance stay.
     */
    public static void startWithoutClearTop(Context context, CrawlerStatus status, String method) {
        Intent intent = new Intent(context, CrawlerOperatorVerifyActivity.class);
        intent.putExtra("method", method);
        intent.putExtra("crawler_status", status);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    /**
     * 0 means the next reply is a first rule reply; it becomes 1 once the first fields are built
     * and is reset by every requestLoginRule.
     */
    private int step = 0;

    /**
     * Chooses a branch by msg.arg1: 0 is a parsed rule reply, 201 does nothing, and any other
     * value is an error. hideLoading runs after every branch.
     */
    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (CommonUtil.DEBUG) Log.d(CrawlerManager.TAG, "handleMessage msg.arg1:" + msg.arg1 + ", mstep:" + step);
            switch (msg.arg1) {
                case 0: {
                    operatorInfo = (OperatorInfo) msg.getData().getSerializable("data");
                    if (operatorInfo == null) {
                        // A reply without data ends the task with status 2.
                        cancelAndFinish();
                    } else if (operatorInfo != null) {
                        // Read before the reply's session is copied in, so the first-reply branch
                        // can tell whether a session already existed.
                        boolean hadSession = !TextUtils.isEmpty(crawlerStatus.sessionid);
                        if (!TextUtils.isEmpty(operatorInfo.session)) {
                            crawlerStatus.sessionid = operatorInfo.session;
                        }
                        unauthorableUrl = operatorInfo.unauthorable_url;
                        userProtocolUrl = operatorInfo.user_protocol_url;
                        if (!TextUtils.isEmpty(operatorInfo.find_password_url)) {
                            findPasswordUrl = operatorInfo.find_password_url;
                        }
                        // These copies are taken after each reply, whether or not the reply
                        // changed the values.
                        savedFindPasswordUrl = findPasswordUrl;
                        if (!TextUtils.isEmpty(operatorInfo.can_find_passsword)) {
                            canFindPassword = operatorInfo.can_find_passsword;
                        }
                        savedCanFindPassword = canFindPassword;
                        // The terms checkbox is shown only when the reply gives a protocol URL.
                        if (userProtocolUrl == null) {
                            agreeCheckBox.setVisibility(View.GONE);
                        } else {
                            agreeCheckBox.setVisibility(View.VISIBLE);
                        }
                        if (canFindPassword != null) {
                            if (canFindPassword.equals("1") ) {
                                findPwdView.setEnabled(true);
                                findPwdView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RLog.stat("sdk_mobile_login","operation_getbackpassword",CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                                        Intent intent = new Intent();
                                        intent.putExtra("crawler_status", crawlerStatus);
                                        intent.setClass(CrawlerOperatorVerifyActivity.this,
                                                CrawlerOperatorFindPwdActivity.class);
                                        intent.putExtra("phone_num", phoneNum);
                                        startActivity(intent);
                                        // This screen closes after opening the find-password
                                        // screen; the other branch keeps it open under the web
                                        // view.
                                        CrawlerOperatorVerifyActivity.this.finish();
                                    }
                                });
                            }
                             else {
                                findPwdView.setEnabled(true);
                                findPwdView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RLog.stat("sdk_mobile_login","operation_getbackpassword",CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                                        Intent intent = WebViewActivity.createIntent(context, findPasswordUrl, "忘记密码");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        // A reply with a next step clears the layout and stores nextMethod, which
                        // submit later loads.
                        if (operatorInfo.getNext() != null) {
                            nextEntity = operatorInfo.getNext();
                            nextMethod = operatorInfo.getNext().getMethod();
                            contentLayout.removeAllViews();
                            List<NextEntity.ParamEntity> newParams = operatorInfo.getNext().getParam();
                            if (step == 0) {
                                // Status 1 is reported only on the first rule reply that brings a
                                // session when none was stored yet. hadSession records whether a
                                // session was stored before this reply's session was copied.
                                if (!hadSession && !TextUtils.isEmpty(operatorInfo.session)) {
                                    crawlerStatus.sessionid = operatorInfo.session;
                                    crawlerStatus.status = 1;
                                    if (callback != null) {
                                        callback.onStatus(crawlerStatus);
                                    }
                                }
                                // Tips and prompt texts are only overwritten when non-empty, so
                                // earlier text stays otherwise.
                                if (!TextUtils.isEmpty(operatorInfo.tips)) {
                                    TextView tipsView = (TextView) findViewById(R.id.tips);
                                    tipsView.setText(operatorInfo.tips);
                                }
                                if (!TextUtils.isEmpty(operatorInfo.prompt)) {
                                    TextView promptView = (TextView) findViewById(R.id.tv_promt);
                                    promptView.setText(operatorInfo.prompt);
                                }
                                // step is raised before the fields are built, so a rule request
                                // sent while building (the first phone field) resets it to 0
                                // again.
                                step++;
                                buildParamViews(newParams);
                            } else {
                                // Later replies add their views below without rebuilding
                                // paramViews here. Type 1 is pre-filled with the name and type 2
                                // with the id card, only when phoneNum matches the number stored
                                // in the status.
                                for (NextEntity.ParamEntity param : newParams) {
                                    if (!TextUtils.isEmpty(phoneNum) && crawlerStatus != null && phoneNum.equals(crawlerStatus.phonenum)) {
                                        if (1 == param.getType() && !TextUtils.isEmpty(crawlerStatus.name)) {
                                            param.setValue(crawlerStatus.name);
                                        } else if (2 == param.getType() && !TextUtils.isEmpty(crawlerStatus.idCard)) {
                                            param.setValue(crawlerStatus.idCard);
                                        }
                                    }

                                    View root = createEntityView(param);
                                    // Type 13 adds a second view built from the same entity ahead
                                    // of the first.
                                    if (13 == param.getType()) {
                                        contentLayout.addView(createEntityView(param));
                                    }
                                    contentLayout.addView(root);
                                }
                            }
                        } else if (operatorInfo.pic_code != null) {
                            picCode = operatorInfo.pic_code;
                            showPicCode();
                        } else {
                            // Both paths end with status 2; crawler_way "6" first starts the
                            // service with the status in a bundle under "status".
                            if ("6".equals(operatorInfo.crawler_way)) {
                                Intent intent = new Intent(CrawlerOperatorVerifyActivity.this, Rong360CrawlerService.class);
                                Bundle b = new Bundle();
                                b.putSerializable("status", crawlerStatus);
                                intent.putExtra("status", b);
                                startService(intent);
                                cancelAndFinish();
                            } else {
                                cancelAndFinish();
                            }
                        }
                    }
                }
                break;
                case 201: {
                }
                break;
                default: {
                    // Falls back to a fixed busy message when the reply carries no "msg" text.
                    String msgStr = (String) msg.getData().get("msg");
                    // Codes 210101 and 211101 clear the entered secrets and reload retryMethod
                    // with retryParams before the message handling below still runs.
                    if (msg.arg1 == 210101) {
                        clearPassword();
                        crawlerLoader.load(crawlerStatus, retryMethod, retryParams);
                    }

                    if (msg.arg1 == 211101) {
                        clearVerifyCode();
                        clearPassword();
                        crawlerLoader.load(crawlerStatus, retryMethod, retryParams);
                    }

                    if (TextUtils.isEmpty(msgStr)) {
                        msgStr = "系统繁忙，请稍候再试";
                    }

                    // Any error on a first reply ends the task with status 4 and error code 1002
                    // and closes the screen.
                    if (step == 0) {
                        if (crawlerStatus != null && callback != null) {
                            crawlerStatus.errorcode = 1002;
                            crawlerStatus.errormsg = msgStr;
                            crawlerStatus.status = 4;
                            callback.onStatus(crawlerStatus);
                        }
                        Toast.makeText(CrawlerOperatorVerifyActivity.this, msgStr, Toast.LENGTH_LONG).show();
                        finish();
                    } else if (msg.what == 506102 || msg.what == 506012 || msg.what == 506030 ||
                            msg.what == 506006 || msg.what == 506029 || msg.what == 506019 ||
                            msg.what == 506201 || msg.what == 506017 || msg.what == 506005 ||
                            msg.what == 506028 || msg.what == 506009) {
                        Map<String, String> map = new HashMap<>();
                        map.put("productID", productId);
                        map.put("apply_from", applyFrom);
                        map.put("order_id", orderId);
                        map.putAll(CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                        RLog.stat("sdk_mobile_login", "operation_alert_times", map);
                        showRetryLoginDialog(msgStr,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Without a find-password URL this button only closes the
                                        // dialog.
                                        if (!TextUtils.isEmpty(findPasswordUrl)) {
                                            if (TextUtils.isEmpty(phoneNum)) {
                                                Toast.makeText(CrawlerOperatorVerifyActivity.this
                                                        , "请先输入手机号", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            if (!TextUtils.isEmpty(operatorInfo.is_operator)) {
                                                Toast.makeText(CrawlerOperatorVerifyActivity.this
                                                        , operatorInfo.is_operator, Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            CrawlerOperatorForgetPwdActivity.start(CrawlerOperatorVerifyActivity.this,crawlerStatus, phoneNum,findPasswordUrl);
                                        }
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("productID", productId);
                                        map.put("apply_from", applyFrom);
                                        map.put("order_id", orderId);
                                        map.putAll(CommonUtil.crawlerStatustoLogParam(crawlerStatus));
                                        RLog.stat("sdk_mobile_login", "operation_alert_login", map);
                                        dialog.dismiss();
                                        // Starting over resets step to 0, so if this new request
                                        // fails the screen closes with status 4.
                                        showLoading();
                                        requestLoginRule(phoneNum);
                                    }
                                });
                    } else {
                        // Any other error on a later reply only shows the message and keeps the
                        // screen open.
                        Toast.makeText(CrawlerOperatorVerifyActivity.this, msgStr, Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Runs after every reply, including the ones that have already finished the activity.
            hideLoading();
        }
    }
}
