/*
 * Hosts a Tencent X5 web view that loads the url passed in the launching intent and shows the
 * passed title. Page start and finish are forwarded to the overridable hooks onPageStarted2 and
 * onPageFinished2. When a finished page has the same url as the intent extra, onLoginRequired runs
 * and then onLoginPageReached; subclasses extend these hooks together with resetState. The
 * progress bar follows the chrome client's progress, and onDestroy clears all cookies and tears
 * the web view down.
 */
package com.bravirel.app.crawler.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.Util.ConsoleLog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import rong360.crawler.R;

public class WebViewActivity extends Activity implements View.OnClickListener {

    protected ProgressBar progressBar;
    protected SafeWebView webView;
    protected TextView rightButton;
    protected TextView titleView;
    protected LinearLayout backButton;
    protected TextView nextStepView;
    protected View webContainerView;
    protected FrameLayout loadingViewContainer;
    protected String pageUrl;
    protected String pageTitle;
    protected LoadRelatedView loadRelatedView;
    protected RelativeLayout securityTipGroup;

    /**
     * A fixed desktop-browser user agent string, the same on every call.
     */
    public static String getUserAgent() {
        return "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/57.0.2987.110 Safari/537.36";
    }

    /**
     * Builds an intent with the "url" and "title" extras that readIntentExtras reads back.
     */
    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConsoleLog.print(CrawlerManager.TAG, getClass().getSimpleName() + " onCreate");
        setContentView(R.layout.aar_activity_webview);

        // The extras are read first because findViews sets the title from pageTitle. The loading
        // container is looked up before setupLoadView adds to it, and configureWebView and
        // setupWebClients need the web view that findViews finds.
        readIntentExtras();
        loadingViewContainer = (FrameLayout) findViewById(R.id.loading_view_container);
        findViews();
        configureWebView(webView);
        setupWebClients();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setupLoadView();

        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(pageUrl);
    }

    protected void setupLoadView() {
        // The loading view fills its container and is visible itself, but the container starts
        // hidden. Loading is shown or hidden by toggling loadingViewContainer.
        loadRelatedView = new LoadRelatedView(this);
        loadingViewContainer.addView(loadRelatedView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadRelatedView.setVisibility(View.VISIBLE);
        loadingViewContainer.setVisibility(View.GONE);
    }

    private void setupWebClients() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap icon) {
                super.onPageStarted(view, url, icon);
                // webView is null after onDestroy, so callbacks that arrive late skip the hooks.
                if (webView != null)
                    WebViewActivity.this.onPageStarted2(webView, url, icon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The finished url is kept in pageUrl, so after a redirect pageUrl no longer holds
                // the launch url.
                pageUrl = url;
                if (webView != null)
                    WebViewActivity.this.onPageFinished2(webView, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Mirrors the client's 0–100 progress value directly onto the bar.
                progressBar.setProgress(newProgress);
            }
        });

    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // Only the back button acts here; clicks on rightButton arrive too and are ignored.
        if (v == backButton) {
            onBackPressed();
        }
    }

    protected void setSecurityTip(String securityCon) {
        // Looks the group up on every call and stores it in the field. A null or empty text hides
        // the group.
        securityTipGroup = (RelativeLayout) findViewById(R.id.includeCreditTipSecurityGroup);
        TextView securityTipTxt = (TextView) securityTipGroup.findViewById(R.id.creditTipSecurityTxt);
        if (!TextUtils.isEmpty(securityCon)) {
            securityTipTxt.setText(securityCon);
            securityTipGroup.setVisibility(View.VISIBLE);
        } else {
            securityTipGroup.setVisibility(View.GONE);
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Without an intent, both fields stay null and the title shows empty.
        if (getIntent() != null) {
            pageUrl = intent.getStringExtra("url");
            pageTitle = intent.getStringExtra("title");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void findViews() {
        rightButton = (TextView) findViewById(R.id.aarbtnRight);
        rightButton.setOnClickListener(this);
        webContainerView = findViewById(R.id.aarweb_view);
        backButton = (LinearLayout) findViewById(R.id.aarll_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.aaractivity_title);
        titleView.setText(pageTitle);
        webView = (SafeWebView) findViewById(R.id.aarwbContent);
        progressBar = (ProgressBar) findViewById(R.id.aarpbLoad);
        nextStepView = (TextView) findViewById(R.id.nextstep);
        nextStepView.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configureWebView(SafeWebView wb) {
        wb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Turning off caching and clearing the cache make each load fetch from the network.
        // JavaScript must be enabled for page scripts and for any bridge a subclass registers.
        wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setDefaultTextEncodingName("utf-8");
        wb.getSettings().setUseWideViewPort(true);
        wb.getSettings().setLoadWithOverviewMode(true);
        wb.getSettings().setPluginState(WebSettings.PluginState.OFF);
        wb.getSettings().setDomStorageEnabled(true);
        wb.clearCache(true);
        wb.getSettings().setAppCacheEnabled(false);
    }

    protected void onPageStarted2(SafeWebView view, String url, Bitmap favicon) {
        progressBar.setVisibility(View.VISIBLE);

    }

    protected void onPageFinished2(SafeWebView view, String url) {
        progressBar.setVisibility(View.GONE);
        // Compares with the original intent extra rather than pageUrl, because onPageFinished has
        // just overwritten pageUrl with this url.
        if (TextUtils.equals(getIntent().getStringExtra("url"), url)) {
            onLoginRequired();
        }
    }


    /**
     * The default chain logs and goes straight to onLoginPageReached. Subclasses override it to
     * react when the launch page finishes.
     */
    protected void onLoginRequired() {
        Log.e("gq", "toLogin");
        onLoginPageReached();
    }

    protected void onLoginPageReached() {

    }

    protected void resetState() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Restarts the web view's JavaScript timers when the screen returns to the front.
            webView.resumeTimers();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // All cookies are removed whenever an instance of this activity is destroyed, so login
        // sessions do not outlive the screen.
        CookieManager.getInstance().removeAllCookie();
        if (webView != null) {
            // The web view is detached from its parent before destroy(), and the field is nulled
            // so the client callbacks' null checks skip the hooks.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
