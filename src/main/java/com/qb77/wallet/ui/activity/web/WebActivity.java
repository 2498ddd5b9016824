/*
 * Hosts a single WebView page whose address, title and title visibility come from the launching
 * Intent, and feeds mall payment outcomes back to the caller as activity results. initView
 * configures the WebView and its clients, calls the base class setup, then onRefreshView, which
 * reads the extras and passes the URL to loadUrl. For this app's own hosts, loadUrl sets the
 * session cookie and adds the login token before loading. The base class reports page state
 * through onMallPageLoad, and onMallPayResultSubmit or the back action then turns the stored
 * status into a result code before finishing.
 */
package com.qb77.wallet.ui.activity.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseWebActivity;
import com.qb77.wallet.http.HttpConstants;

import org.json.JSONObject;

public class WebActivity extends BaseWebActivity {

    private WebView mWebView;
    private String mTitle;

    /**
     * Set only by onMallPageLoad; until then both result paths skip the payment status entirely.
     */
    private boolean isMallLoad = false;
    /**
     * Last status reported by the base class; stays null until a mall page reports one, which
     * makes onMallPayResultSubmit do nothing.
     */
    private PayStaus mCurrentPayStatus;
    private boolean isShowTitle = false;

    public enum PayStaus {
        SUCCESS, FAIL, PROCESSING
    }


    @Override
    public void initViewContainer() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected WebView getWebView() {
        return mWebView;
    }



    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.web);
        mWebView.requestFocus();
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled so the loaded pages can run scripts and keep
        // state.
        webSettings.setJavaScriptEnabled(true); // 可用JS
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The mixed-content setting exists only from API 21 onward, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's own title replaces the action bar title only when the "show_title"
                // extra was true.
                if (isShowTitle) {
                    setTitle(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // These scheme prefixes are handed to an external app; if no app can take the
                // Intent, a dialog offers a download page instead, and the WebView never loads the
                // URL.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebActivity.this)
                                .setMessage(getString(R.string.online_pay_activity_toast_not_install_alipay))
                                .setPositiveButton(getString(R.string.update_text_install),
                                        (dialog, which) -> {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                        })
                                .setNegativeButton(getString(R.string.btn_cancel), null).show();

                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    // Dial URLs open the dialer with the number filled in, rather than being
                    // loaded in the page.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return true;
                } else if (!url.startsWith("http") && !url.startsWith("https")) {
                    return true;
                }
                return false;
            }


            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, so the page stays unloaded rather than
                // proceeding.
                sslErrorHandler.cancel();
            }
        });

        // The base setup runs after the WebView and both clients are set, so getWebView already
        // returns a configured view.
        super.initView();
        // 加载 url
        onRefreshView();
    }

    @Override
    protected void onMallPayResultSubmit() {
        if (!isMallLoad) {
            return;
        }
        if (mCurrentPayStatus != null) {
            boolean isCoupons = getIntent().getBooleanExtra("mall_is_coupons", false);
            // SUCCESS gives 6 for coupons and 7 otherwise, PROCESSING gives 9 or 8, and FAIL sets
            // no result code but still finishes.
            switch (mCurrentPayStatus) {
                case SUCCESS:
                    if (isCoupons) {
                        setResult(6);
                    } else {
                        setResult(7);
                    }
                    break;
                case PROCESSING:
                    if (isCoupons) {
                        setResult(9);
                    } else {
                        setResult(8);
                    }
                    break;
            }
            finish();
        }
    }

    @Override
    protected void onMallPageLoad(PayStaus payStatus) {
        isMallLoad = true;
        mCurrentPayStatus = payStatus;
    }

    protected void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieSyncManager.createInstance(this);
        // the session cookie and the login token go to this app's own hosts alone
        if (HttpConstants.isOwnHost(url)) {
            CookieManager.getInstance().setCookie(url, Global.getCookie());
        }
        CookieSyncManager.getInstance().sync();
        initActionBar();
        mWebView.loadUrl(addTokenParam(url));
    }

    private String addTokenParam(String url) {
        if (TextUtils.isEmpty(url) || !HttpConstants.isOwnHost(url)) {
            return url;
        }
        if (url.contains("?")) {
            url = url + "&" + "loginToken=" + Global.getUserToken();
        } else {
            url = url + "?" + "loginToken=" + Global.getUserToken();
        }
        return url;
    }

    @Override
    protected void onClickLeft() {
        if (isMallLoad) {
            if (mCurrentPayStatus != null) {
                boolean isCoupons = getIntent().getBooleanExtra("mall_is_coupons", false);
                // On back, SUCCESS and PROCESSING both give the pending codes (9 for coupons, 8
                // otherwise); the activity finishes in every case.
                switch (mCurrentPayStatus) {
                    case SUCCESS:
                    case PROCESSING:
                        if (isCoupons) {
                            setResult(9);
                        } else {
                            setResult(8);
                        }
                        break;
                }
            }
        }
        finish();
    }


    @Override
    protected void onSkipMsg(String data) {
        try {
            // Expects a JSON object with a "productId"; a missing or empty id opens nothing, and
            // parse errors are ignored.
            JSONObject obj = new JSONObject(data);
            String productId = obj.optString("productId");
            if (!TextUtils.isEmpty(productId)) {
                Intent intent = new Intent(this, MallDetailsWebActivity.class);
                intent.putExtra("url", HttpConstants.H5.URL_MALL_DETAILS + productId);
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefreshView() {
        Intent intent = getIntent();
        // Loading starts before the title extras are read; an empty title with "show_title" false
        // hides the action bar.
        loadUrl(intent.getStringExtra("url"));
        mTitle = intent.getStringExtra("title");
        isShowTitle = intent.getBooleanExtra("show_title", false);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        } else {
            if(!isShowTitle)
                hideActionBar();
        }

    }

}
