/*
 * Routes a new crawl task to its first screen and keeps the task's callback in a synchronized map
 * keyed by taskid. startCrawlerByType registers the callback, points the socket at a RongCallBack
 * for the status and reconnects. It then picks the screen from status.type and the login way
 * extra; the web login way first fetches its rules from the server. getCallback finds a callback
 * only after startCrawlerByType has run for that taskid, and unRegisterAllCallBack drops all
 * callbacks at once.
 */
package com.bravirel.app.crawler;

import android.content.Context;

import com.bravirel.app.crawler.Activity.CrawlerAlipayVerifyActivity;
import com.bravirel.app.crawler.Activity.CrawlerAlipayWebViewActivity;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.LoginSuccessRuleData;
import com.bravirel.app.crawler.http.ApiRequest;
import com.bravirel.app.crawler.http.HttpExecutor;
import com.bravirel.app.crawler.http.ResponseCallback;
import com.bravirel.app.crawler.http.Rong360AppException;
import com.bravirel.app.crawler.mail.SelectEmailActivity;
import com.bravirel.app.crawler.operator.CrawlerOperatorVerifyActivity;
import com.bravirel.app.crawler.operator.RongCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import websocket.ConnectionManager;

/**
 * Entry of the SDK: starts the screen for a task's type and keeps the task's callback, which the
 * screens, the status service and the socket look up by task id.
 */
public class CrawlerManager implements KeepInterface {
    public static final String TAG = "CrawlerSdk";
    /** status.type of an email task; mobile, alipay and taobao are named in CommonUtil */
    public static final String EMAIL_MOUDLE = "email";
    /** login way of the Alipay web QR login */
    public static final String LOGIN_WAY_WEB = "3";
    private static final CrawlerManager instance = new CrawlerManager();
    /**
     * The synchronized wrapper makes each single put, get and clear atomic across threads.
     */
    private final Map<String, CrawlerCallBack> callbacks = Collections.synchronizedMap(new HashMap<String, CrawlerCallBack>());

    public static CrawlerManager getInstance() {
        return instance;
    }

    public void startCrawlerByType(CrawlerCallBack callBack, final CrawlerStatus status) {
        // CommonUtil.context must be set, as by its init, before any task starts.
        final Context context = CommonUtil.context;
        // A second task with the same taskid replaces the first task's callback.
        callbacks.put(status.taskid, callBack);
        // the server pushes the pages it wants fetched from the device, and the final result, over the socket
        ConnectionManager connectionManager = ConnectionManager.getInstance(context);
        // The listener is set before reconnect, so messages on the new connection already reach
        // this task's handler.
        connectionManager.setListener(new RongCallBack(status));
        connectionManager.reconnect();

        // obtainExtraParams never returns null, so a missing login way is simply null here.
        String loginWay = status.obtainExtraParams().get(CommonUtil.EXTRA_LOGINWAY);
        // Type wins over login way: operator and email tasks go to their own screens even with
        // loginWay "3". Any other type goes to web login when loginWay is "3", otherwise to the
        // verify screen.
        if (CommonUtil.YUNYINGSHANG_MOUDLE.equals(status.type)) {
            CrawlerOperatorVerifyActivity.start(context, status, "crawler.api.mobile.sdkGetLoginRule");
        } else if (EMAIL_MOUDLE.equals(status.type)) {
            SelectEmailActivity.launch(context, status, "crawler.api.email.getEmailList");
        } else if (LOGIN_WAY_WEB.equals(loginWay)) {
            HashMap<String, String> params = CommonUtil.crawlerStatustoApiParam(status);
            params.put(CommonUtil.EXTRA_LOGINWAY, loginWay);
            // The method name comes from the type: type "x" asks for
            // crawler.api.x.sdkGetWebLoginRule.
            HashMap<String, String> openApi = CommonUtil.GetOpenApiParamSplit(status, "crawler.api." + status.type + ".sdkGetWebLoginRule");
            HttpExecutor.execute(new ApiRequest(ApiUrls.getApiUrl(), params, true, false, false, openApi), new ResponseCallback<LoginSuccessRuleData>() {
                @Override
                public void onSuccess(LoginSuccessRuleData rule) {
                    // The server's session becomes the task's sessionid before the web screen
                    // opens with the rule's url and title.
                    status.sessionid = rule.session;
                    CrawlerAlipayWebViewActivity.startActivityWithRule(context, status, rule.url, rule.title, rule);
                }

                @Override
                protected void onFailure(Rong360AppException e) {
                    // A failed fetch is reported straight to the callback as status 4, errorcode
                    // 1002, because no screen was opened.
                    status.status = 4;
                    status.errorcode = 1002;
                    status.errormsg = e.getMessage();
                    getCallback(status.taskid).onStatus(status);
                }
            });
        } else {
            // The verify screen gets the method built from the type, the login way (possibly null)
            // and the type.
            CrawlerAlipayVerifyActivity.startWithMethod(context, status, "crawler.api." + status.type + ".sdkGetLoginRule", loginWay, status.type);
        }
    }

    public CrawlerCallBack getCallback(String taskid) {
        return callbacks.get(taskid);
    }

    public void unRegisterAllCallBack() {
        // Drops every task's callback; later reports for those tasks find none.
        callbacks.clear();
    }
}
