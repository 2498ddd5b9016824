/*
 * Shows an Alipay login QR code while the web page itself stays hidden. The bridge method
 * getloginsource cuts the code text out of the page HTML with the last type "2" rule, builds a
 * bitmap from it and reveals it. The button saves that bitmap to a file, has the media scanner
 * index it and opens the Alipay app. The static launchedAlipay flag links that jump to later page
 * events. After returning, a page matching a type "3" rule counts as reaching the login page, and
 * a return to currentUrl restores the code view. An eight-minute timer is armed each time
 * currentUrl finishes loading, restores the page when it fires, and is cancelled by any other
 * finished page.
 */
package com.bravirel.app.crawler.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.RLog;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.Util.SharedPrefUtil;
import com.bravirel.app.crawler.qrcode.ImageSaver;
import com.bravirel.app.crawler.domin.LoginSuccessRuleData;
import com.bravirel.app.crawler.operator.CheckBoxWithUrl;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rong360.crawler.R;

public class CrawlerAlipayWebViewActivity extends CrawlerWebViewActivity {
    /**
     * Scans the saved QR image into the device media store. onMediaScannerConnected reads
     * qrImagePath, so the path must be set before connect() is called, as the button handler does.
     * The connection is closed in onScanCompleted.
     */
    final MediaScannerConnection mediaScanner = new MediaScannerConnection(
            CommonUtil.context,
            new MediaScannerConnection.MediaScannerConnectionClient() {
                public void onMediaScannerConnected() {
                    mediaScanner.scanFile(
                            qrImagePath,
                            "image/jpeg"
                    );
                    if (CommonUtil.DEBUG) {
                        Log.d(CrawlerManager.TAG, "msc scanFile");
                    }
                }

                public void onScanCompleted(String path, Uri uri) {
                    mediaScanner.disconnect();
                }
            }
    );
    /**
     * Shared-preference key; a stored value of 1 records that the guide overlay has already been
     * shown automatically once.
     */
    private static String guideShownKey = "GUIDE";
    View guideView;
    ImageView barcodeView;
    ImageView iknowView;
    ImageView introIcon;
    ImageView rightImage;
    Button qrButton;
    /**
     * Static, so shared by every instance. It is true between onResume and onPause, and the
     * timeout callback uses it to show its toast only while the screen is in front.
     */
    static boolean resumed;
    private CheckBoxWithUrl agreeCheckBox;
    /**
     * Static flag set only after the Alipay intent has started. Page events read it to tell a
     * return from the app apart from ordinary navigation; it is cleared once that return is
     * handled, or in onDestroy.
     */
    static boolean launchedAlipay;
    /**
     * Code image built inside getloginsource and read by the button handler; it stays null until a
     * code has been extracted.
     */
    Bitmap qrBitmap;
    String qrImagePath = null;
    AlertDialog failDialog = null;
    /**
     * Holds the pending login timeout. onDestroy sets it to null, which is why every use checks
     * for null first.
     */
    Handler timeoutHandler = new Handler();

    /**
     * 展示支付宝登录二维码
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonUtil.DEBUG) {
            Log.d(CrawlerManager.TAG, "CrawlerAlipayWebViewActivity");
        }
        // The web view is hidden because only the extracted code is shown. The bridge is removed
        // before being added again under the name "handler", so page scripts reach
        // ContentLoginHandler rather than any object registered earlier under that name.
        initViews();
        webView.setVisibility(View.GONE);
        resetState();
        webView.removeJavascriptInterface("handler");
        webView.addJavascriptInterface(new ContentLoginHandler(), "handler");
        RLog.stat("sdk_zhifubao_scanlogin", "scanlogin_page_start", buildLogParams());
        loginMode = "5";
        webView.loadUrl(currentUrl);
    }

    @Override
    protected void onLoginRequired() {
        super.onLoginRequired();
        resetState();
        // The guide opens automatically only the first time, because the flag is written right
        // after showing it. The intro icon is made visible every time so the guide can be
        // reopened.
        if (SharedPrefUtil.getInt(guideShownKey) != 1) {
            guideView.setVisibility(View.VISIBLE);
            SharedPrefUtil.putInt(guideShownKey, 1);
        }
        introIcon.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        introIcon = (ImageView) findViewById(R.id.imgRight);
        introIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.stat("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_introduce", buildLogParams());
                // ScaleAnimation takes the pivot in absolute pixels here. For example, on a
                // 1080-pixel-wide screen with dip2px(20) returning 60, the guide grows from the
                // point (1020, 60).
                int margin = CommonUtil.dip2px(20);
                ScaleAnimation sa = new ScaleAnimation(0.01f, 1f,
                        0.01f, 1f,
                        CommonUtil.getDisplayMetrics().widthPixels - margin, margin);
                sa.setDuration(400);
                guideView.setAnimation(sa);
                guideView.setVisibility(View.VISIBLE);
            }
        });
        // Uses the same view id as introIcon, so both fields refer to one view.
        rightImage = (ImageView) findViewById(R.id.imgRight);
        iknowView = (ImageView) findViewById(R.id.ikonow);
        iknowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.stat("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_introduce_iknow", buildLogParams());
                int margin = CommonUtil.dip2px(20);
                final ScaleAnimation sa = new ScaleAnimation(1f, 0.01f,
                        1f, 0.01f,
                        CommonUtil.getDisplayMetrics().widthPixels - margin, margin);
                sa.setDuration(400);
                guideView.setAnimation(sa);
                // The shrink animation does not keep its end state, so the view is hidden after
                // the same 400 ms. Without this the guide would snap back to full size when the
                // animation ends.
                guideView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        guideView.setVisibility(View.GONE);
                    }
                }, 400);
                guideView.startAnimation(sa);
            }
        });
        placeholderView = findViewById(R.id.Content);
        barcodeView = (ImageView) findViewById(R.id.barcode);
        guideView = findViewById(R.id.guide);

        qrButton = (Button) findViewById(R.id.btncode);
        qrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.stat("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_gotoapp", buildLogParams());
                // The checks run in order: the terms box must be ticked, then Alipay must be
                // installed, then a code must exist.
                if (!agreeCheckBox.isChecked()) {
                    Toast.makeText(CrawlerAlipayWebViewActivity.this, "请先阅读服务条款", Toast.LENGTH_LONG).show();
                    return;
                }
                String alipayPkg = CommonUtil.isAlipayInstalled(CrawlerAlipayWebViewActivity.this);
                if (TextUtils.isEmpty(alipayPkg)) {
                    RLog.stat("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_notinstalled", buildLogParams());
                    Toast.makeText(CrawlerAlipayWebViewActivity.this, "请先安装支付宝app", Toast.LENGTH_LONG).show();
                } else if (!TextUtils.isEmpty(alipayPkg) && qrBitmap != null) {
                    File file = ImageSaver.saveQrImage(getApplicationContext(), qrBitmap);
                    if (file != null && file.exists()) {
                        // The path is stored before connect() because the scanner callback reads
                        // it.
                        qrImagePath = file.getAbsolutePath();
                        mediaScanner.connect();
                        launchAlipay(CrawlerAlipayWebViewActivity.this, alipayPkg);
                    } else {
                        // The null check keeps at most one failure dialog open. Its button clears
                        // the field so that a later failure can show the dialog again.
                        if (failDialog == null) {
                            failDialog = new AlertDialog.Builder(CrawlerAlipayWebViewActivity.this).setMessage("保存二维码图片失败，可以直接截图保存二维码").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    RLog.stat("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_erweimafail", buildLogParams());
                                    failDialog.dismiss();
                                    failDialog = null;
                                }
                            }).show();
                        }
                    }
                }
            }
        });
        agreeCheckBox = (CheckBoxWithUrl) findViewById(R.id.checkurl);
        agreeCheckBox.setOnAgreeItemClickListener(new CheckBoxWithUrl.OnAgreeItemClickListener() {
            @Override
            public void onAgreeItemClick() {
                // Opens the protocol_url from the rule data in a plain WebViewActivity titled as
                // the service terms.
                Intent intent = WebViewActivity.createIntent(CrawlerAlipayWebViewActivity.this, loginRuleData.protocol_url, "服务条款");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onPageStarted2(SafeWebView view, String url, Bitmap bitmap) {
        super.onPageStarted2(view, url, bitmap);
        // A page is starting after the jump to Alipay, so the loading view is switched to mode 4
        // and the state is reset. onPageFinished2 then decides what the page means.
        if ((launchedAlipay)) {
            if (null != loadRelatedView)
                loadRelatedView.setLoadingMode(4);
            resetState();
        }
    }

    @Override
    protected boolean handleBack() {
        // Pending timeout callbacks are cleared only when the parent handles the back press.
        boolean handled = super.handleBack();
        if (handled) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        }
        return handled;
    }

    /**
     * Returns the screen to its waiting state: the security tip, loading container and code area
     * become visible, currentUrl is reloaded, and the web view stays hidden.
     */
    private void restoreWebPage() {
        securityTipGroup.setVisibility(View.VISIBLE);
        loadingViewContainer.setVisibility(View.VISIBLE);
        webView.loadUrl(currentUrl);
        placeholderView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    /**
     * Returns true when any additional rule of type "3" has a container_url_regex found anywhere
     * in url, ignoring case; for example, the regex "home" matches a url containing "/Home/". The
     * loop stops at the first hit, and the result is false when there is no rule data.
     */
    private boolean isLoginUrl(String url) {
        boolean looklike = false;
        if (null != loginRuleData && null != loginRuleData.additional_rule) {
            for (LoginSuccessRuleData.Additional_rule rule : loginRuleData.additional_rule) {
                if (rule.type.equals("3")) {
                    Pattern pattern = Pattern.compile(rule.container_url_regex, Pattern.CASE_INSENSITIVE);
                    Matcher matcher1 = pattern.matcher(url);
                    if (matcher1.find()) {
                        looklike = true;
                        break;
                    }
                }
            }
        }
        return looklike;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onPageFinished2(SafeWebView view, String url) {
        super.onPageFinished2(view, url);
        // The super call has already run onLoginRequired if url is the launch url. The branches
        // are tried in order, so a return from Alipay is handled before the timeout logic. The
        // flag is cleared in both return branches, so later pages fall through to the timeout
        // branches.
        if (launchedAlipay && isLoginUrl(url)) {
            RLog.stat("sdk_zhifubao_scanlogin_other", "sdk_zhifubao_scanlogin_other_page", buildLogParams());
            onLoginPageReached();
            launchedAlipay = false;
        } else if (launchedAlipay && url.equals(currentUrl)) { //回到登录页，还原页面
            restoreWebPage();
            launchedAlipay = false;
        } else if (url.equals(currentUrl)) {
            // 登录超时判断
            if (timeoutHandler != null) {
                // 480000 ms is eight minutes. When it fires, the timeout is logged, the toast
                // shows only if the screen is resumed, and the page is restored.
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RLog.stat("sdk_zhifubao_scanlogin", "sdk_zhifubao_scanlogin_overtime", buildLogParams());
                        if (resumed) {
                            Toast.makeText(CrawlerAlipayWebViewActivity.this, "登录超时，请重试", Toast.LENGTH_LONG).show();
                        }
                        restoreWebPage();
                    }
                }, 480000L);
            }
        } else if (!url.equals(currentUrl)) {
            // Landing on any other url cancels every pending timeout callback.
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * 隐藏加载视图，显示二维码内容
     */
    protected void showContent() {
        // Each view is checked for null before it is shown or hidden, so a missing view is simply
        // skipped.
        if (null != loadingViewContainer) {
            loadingViewContainer.setVisibility(View.GONE);
        }
        if (null != placeholderView) {
            placeholderView.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 跳转到支付宝app
     */
    private void launchAlipay(Context context, String pkgName) {
        try {
            // Opens the Alipay scheme with ACTION_VIEW. If no app handles the intent,
            // startActivity throws; the catch shows the install toast and leaves the flag false,
            // so the page events do not treat the next pages as a return.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipayqr://platformapi/startapp?saId=10000007"));
            startActivity(intent);
            launchedAlipay = true;
        } catch (Exception ex) {
            if (CommonUtil.DEBUG) {
                ex.printStackTrace();
            }
            Toast.makeText(CrawlerAlipayWebViewActivity.this, "请先安装支付宝app", Toast.LENGTH_LONG).show();
            launchedAlipay = false;
        }
    }

    protected void onDestroy() {
        // Clears the static flag so that a later instance does not treat its first pages as a
        // return from Alipay. Cancels and nulls the timeout handler so no restore runs on a
        // destroyed screen.
        super.onDestroy();
        if (qrBitmap != null) {
            qrBitmap = null;
        }
        launchedAlipay = false;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    /**
     * 展示加载失败
     */
    public void showFailure(String hintText, OnClickListener retryOnClickListener) {
        // Passes the hint and the retry listener to the loading view and switches it to mode 2;
        // nothing happens when that view is null.
        if (null != loadRelatedView) {
            loadRelatedView.setHintText(hintText);
            loadRelatedView.setLoadingMode(2);
            loadRelatedView.setFailureOnClickListener(retryOnClickListener);
        }
    }

    /**
     * 初始化入口方法一定要传入 loginRuleData !!!
     */
    public static void startActivityWithRule(Context context, CrawlerStatus status, String url, String title, LoginSuccessRuleData loginRuleData) {
        // Packs the url, rule data, title and status under the keys the activities read back. A
        // context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is added.
        Intent intent = new Intent(context, CrawlerAlipayWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("crawler_rule_data", loginRuleData);
        intent.putExtra("title", title);
        intent.putExtra("crawler_status", status);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected final class ContentLoginHandler extends ContentHandler {
        protected ContentLoginHandler() {
            super();
        }

        @JavascriptInterface
        public void getloginsource(final String urls, String html) {
            String regex = null;
            String regex_group = null;
            // Walks every additional rule and keeps the values of the last one of type "2", so
            // with several such rules the later one wins. With no such rule, regex stays null and
            // the method does nothing. loginRuleData must be non-null here.
            for (LoginSuccessRuleData.Additional_rule additional_rule : loginRuleData.additional_rule) {
                if (additional_rule.type.equals("2")) {
                    regex = additional_rule.url_regex;
                    regex_group = additional_rule.regex_group;
                }
            }
            if (!TextUtils.isEmpty(regex)) {
                Pattern pattern_start = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                Matcher matcher_start = pattern_start.matcher(html);
                if (matcher_start.find()) {
                    String barcode;
                    if (!TextUtils.isEmpty(regex_group)) {
                        // regex_group holds a capture group index as text; for example, "1" takes
                        // the first parenthesised group. When it is empty, the whole match is
                        // used.
                        barcode = matcher_start.group(Integer.valueOf(regex_group));
                    } else {
                        barcode = matcher_start.group();
                    }
                    if (barcode != null && !TextUtils.isEmpty(barcode)) {
                        if (CommonUtil.DEBUG) {
                            Log.d(CrawlerManager.TAG, "barcode url" + barcode);
                        }

                        // The bundled drawable is passed along with the extracted text to build
                        // the code image; a null result leads to the retry view below.
                        Bitmap mbitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.alipay)).getBitmap();
                        qrBitmap = ImageSaver.encodeQrBitmap(barcode, mbitmap);
                        // The view changes run inside runOnUiThread because the bridge call need
                        // not arrive on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (qrBitmap != null) {
                                    barcodeView.setImageBitmap(qrBitmap);
                                    showContent();
                                } else {
                                    if (CommonUtil.DEBUG) {
                                        Log.d(CrawlerManager.TAG, "二维码没有生成");
                                    }
                                    showFailure("点击重试", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retrying reloads currentUrl, so the page can call
                                            // getloginsource again with fresh HTML.
                                            webView.loadUrl(currentUrl);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        }

        @Override
        @JavascriptInterface
        public void getadditionsource(String urls, String html) {
            super.getadditionsource(urls, html);
        }

        @Override
        @JavascriptInterface
        public void showSource(String html) {
            super.showSource(html);
        }

        @Override
        @JavascriptInterface
        public void handleHtml(String url, String html, String tag) {
            super.handleHtml(url, html, tag);
        }
    }
}
