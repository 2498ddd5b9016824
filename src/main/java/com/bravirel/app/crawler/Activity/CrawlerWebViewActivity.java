/*
 * Hosts the web-login step of a crawl task on top of WebViewActivity. start packs url, title, rule
 * data and status into the Intent; onCreate reads them back, looks up the task's callback by
 * taskid and exposes ContentHandler to page scripts as "handler". Each finished page is checked
 * against the type "1" rules. The first match posts submitWebLogin, and its result, or a back
 * press, is reported through the callback as status 2, 4 or 5.
 */
package com.bravirel.app.crawler.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bravirel.app.crawler.ApiUrls;
import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.Util.ConsoleLog;
import com.bravirel.app.crawler.domin.LoginSuccessRuleData;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.bravirel.app.crawler.http.ApiRequest;
import com.bravirel.app.crawler.http.HttpExecutor;
import com.bravirel.app.crawler.http.ResponseCallback;
import com.bravirel.app.crawler.http.Rong360AppException;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Web login of a crawl: the user logs in on the site's page; a page matching a type "1" rule of
 * loginRuleData means the login went through, which is told to the server (the crawl then runs
 * over the socket) and reported as status 2.
 */
public class CrawlerWebViewActivity extends WebViewActivity {
    /**
     * The page the screen opened; in login mode "5" the page source is read only when exactly this
     * URL finishes loading.
     */
    protected String currentUrl;
    /**
     * Compared with "5" after each page load and sent as login_mode in the log params; this class
     * never assigns it.
     */
    protected String loginMode;
    protected LoginSuccessRuleData loginRuleData;
    protected View placeholderView;
    protected CrawlerStatus crawlerStatus;
    protected CrawlerCallBack callback;
    /**
     * Keeps a second submit from being posted while one is pending; cleared again on failure.
     */
    private boolean loginSent;

    public static void start(Context context, CrawlerStatus status, String url, String title, LoginSuccessRuleData loginRuleData) {
        Intent intent = new Intent(context, CrawlerWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("crawler_rule_data", loginRuleData);
        intent.putExtra("title", title);
        intent.putExtra("crawler_status", status);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are filled before super.onCreate, so they are already set for anything the
        // base class calls while it is being created.
        currentUrl = getIntent().getStringExtra("url");
        loginRuleData = (LoginSuccessRuleData) getIntent().getSerializableExtra("crawler_rule_data");
        crawlerStatus = (CrawlerStatus) getIntent().getSerializableExtra("crawler_status");
        if (crawlerStatus != null) {
            // Without a status there is no callback, and report then sends nothing.
            callback = CrawlerManager.getInstance().getCallback(crawlerStatus.taskid);
        }
        super.onCreate(savedInstanceState);
        setSecurityTip(loginRuleData == null ? null : loginRuleData.tips);
        // Added after super.onCreate, by which point webView has to exist.
        webView.addJavascriptInterface(new ContentHandler(), "handler");
    }

    @Override
    protected void onLoginPageReached() {
        // Once the base class reports the login page, the page is shown and the loading cover and
        // placeholder are hidden.
        webView.setVisibility(View.VISIBLE);
        loadingViewContainer.setVisibility(View.GONE);
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void resetState() {
        // Hides the page and brings the placeholder back; handleBack uses this to undo a page
        // shown over the placeholder.
        webView.setVisibility(View.GONE);
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPageFinished2(SafeWebView view, String url) {
        super.onPageFinished2(view, url);
        // Only mode "5", and only the start page itself, triggers reading the source; later pages
        // of the same login do not.
        if ("5".equals(loginMode) && url.equals(currentUrl)) {
            // the QR text lies in the login page's source
            view.loadUrl("javascript:window.handler.getloginsource(location.href,document.documentElement.outerHTML)");
        }
        // loginSent is set before the request, so pages that finish while it is in flight do not
        // post it again.
        if (!loginSent && isLoginSuccess(url)) {
            loginSent = true;
            submitLogin(url);
        }
    }

    /**
     * Tests the URL against every type "1" rule and skips all other types. Each regex is compiled
     * on every call and matched with find, ignoring case, so it may match anywhere: "account/home"
     * matches "/Account/Home?a=1".
     */
    private boolean isLoginSuccess(String url) {
        // Without rules, no page ever counts as a finished login.
        if (loginRuleData == null || loginRuleData.additional_rule == null) {
            return false;
        }
        for (LoginSuccessRuleData.Additional_rule rule : loginRuleData.additional_rule) {
            if ("1".equals(rule.type) && Pattern.compile(rule.url_regex, Pattern.CASE_INSENSITIVE).matcher(url).find()) {
                return true;
            }
        }
        return false;
    }

    private void submitLogin(String url) {
        // The request carries the task's API params plus the URL that matched, under the open-API
        // method crawler.api.sdk.submitWebLogin.
        HashMap<String, String> params = CommonUtil.crawlerStatustoApiParam(crawlerStatus);
        params.put("url", url);
        HashMap<String, String> openApi = CommonUtil.GetOpenApiParamSplit(crawlerStatus, "crawler.api.sdk.submitWebLogin");
        HttpExecutor.execute(new ApiRequest(ApiUrls.getApiUrl(), params, true, false, false, openApi), new ResponseCallback<OperatorInfo>() {
            @Override
            public void onSuccess(OperatorInfo info) {
                // Success reports status 2 (login done, crawl going on) and closes the screen; the
                // OperatorInfo itself is not read.
                report(2, 0, null);
                finish();
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                // Reset so that a later matching page could submit again, though finish follows at
                // once.
                loginSent = false;
                // A failed submit is reported as status 4 with errorcode 1002 and the exception's
                // message.
                report(4, 1002, e.getMessage());
                finish();
            }
        });
    }

    private void report(int status, int errorcode, String errormsg) {
        // Does nothing without a status or a registered callback; otherwise it changes the shared
        // CrawlerStatus in place and then hands it on.
        if (crawlerStatus != null && callback != null) {
            crawlerStatus.status = status;
            crawlerStatus.errorcode = errorcode;
            crawlerStatus.errormsg = errormsg;
            callback.onStatus(crawlerStatus);
        }
    }

    protected HashMap<String, String> buildLogParams() {
        // Starts from the task's log params, or an empty map when there are none, and adds
        // login_mode, which may be null.
        HashMap<String, String> params = CommonUtil.crawlerStatustoLogParam(crawlerStatus);
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("login_mode", loginMode);
        return params;
    }

    /**
     * True when back only left a page shown over the placeholder, which comes back.
     */
    protected boolean handleBack() {
        // Back first undoes a page shown over the placeholder; only when there is nothing to undo
        // does the screen leave.
        if (placeholderView != null && webView != null && webView.getVisibility() == View.VISIBLE) {
            resetState();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (handleBack()) {
            return;
        }
        // Leaving with back reports status 5, task left by the user, before the activity closes.
        report(5, 0, null);
        super.onBackPressed();
    }

    /**
     * Receives what the page's scripts hand over under the name "handler".
     */
    protected class ContentHandler {

        protected ContentHandler() {
        }

        @JavascriptInterface
        public void getadditionsource(String urls, String html) {
            ConsoleLog.print(CrawlerManager.TAG, "addition source of " + urls + ": " + (html == null ? 0 : html.length()));
        }

        @JavascriptInterface
        public void showSource(String html) {
            // Logs the whole page source, and only while debug output is on.
            ConsoleLog.print(CrawlerManager.TAG, html);
        }

        @JavascriptInterface
        public void handleHtml(String url, String html, String tag) {
            // Logs the tag, the URL and the HTML length.
            ConsoleLog.print(CrawlerManager.TAG, tag + " " + url + ": " + (html == null ? 0 : html.length()));
        }
    }
}
