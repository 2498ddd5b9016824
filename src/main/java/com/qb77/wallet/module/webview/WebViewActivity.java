/*
 * Shows one in-app web page, chosen by a type extra, and lets that page call back into the
 * activity. onCreate sets up the WebView client and settings first. setURL then turns the type
 * into a URL carrying the login token and other query parameters, adjusts the top margin, seeds
 * the cookie and loads the page. Later navigations pass through shouldOverrideUrlLoading and
 * bindBridge, which keep the "android" script object only on the starting host or on hosts
 * HttpConstants accepts. Page calls such as success, fail or raffleShare close the screen with a
 * result, or start login and share flows whose answers return in onActivityResult.
 */
package com.qb77.wallet.module.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.lorvemex.share.ShareTargetEnum;
import cn.lorvemex.share.activity.ShareActivity;
import cn.lorvemex.share.model.ShareTargetBean;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.base.BaseActivity;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.ShareRequest;
import com.qb77.wallet.module.coupon.CouponActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.util.AuthUtils;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.UIUtils;
import com.qb77.wallet.constant.ActivityRequestIdConstant;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    /**
     * Title and description handed to the share screen. shareWeb fills them and shareShow reads
     * them, so a shareShow reached from onRequestPermissionsResult reuses whatever was last set.
     */
    private String mShareTitle;
    private String mShareDesc;
    /**
     * Host of the page this screen opened with; its pages keep the native bridge.
     */
    private String mHost;
    private static final int REQUEST_CODE_PERMISSIONS = 1;

    /**
     * 网页的类型
     */
    public static final String TYPE_NORMAL = "normal";

    public static final String TYPE_NEW_EXCLUSIVE = "newExclusive";


    public static final String TYPE_PRODUCT_INSTALMENT = "productInstalment";
    public static final String TYPE_PRODUCT_TRANSFER = "productTransfer";

    /**
     * 手机认证
     */
    public static final String TYPE_MOBILE = "mobile";
    public static final String TYPE_ZHIMA = "zhima";
    public static final String TYPE_TAOBAO = "taobao";
    public static final String TYPE_ZHIFUBAO = "zhifubao";
    public static final String TYPE_JD = "jd";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_LIAN_LIAN = "lianlian";
    public static final String TYPE_GONGJIJIN = "gongjijin";
    public static final String TYPE_SHEBAO = "shebao";
    public static final String TYPE_BEAD_WALLET = "beadWallet";

    /**
     * 支持的银行列表
     */
    public static final String TYPE_SUPPORT_BANK = "supportBank";
    /**
     * 信审服务协议
     */
    public static final String TYPE_CREDIT = "credit";
    public static final String TYPE_CONTRACT = "contract";
    public static final String TYPE_RAIDERS = "raiders";
    public static final String TYPE_SERVICE_SINGLE = "serviceSingle";
    public static final String TYPE_SERVICE_MULTI = "serviceMulti";

    /**
     * 优惠券活动
     */
    public static final String TYPE_ACTIVITY = "activity";

    /**
     * 公告详情
     */
    public static final String TYPE_NOTICE_DETAIL = "noticeDetail";

    /**
     * 上一个页面，对应的键值对
     */
    public static final String WEB_URL_KEY = "url";
    /**
     * Extras read from the launching intent. The type must be a non-null string, because setURL,
     * onClickLeft, success and fail all switch on it, and a switch on a null String throws
     * NullPointerException.
     */
    public static final String WEB_TYPE_KEY = "type";
    public static final String WEB_TITLE_KEY = "title";
    public static final String WEB_RIGHT_KEY = "right";
    /**
     * Read only by the noticeDetail branch of setURL, where it is appended as the id parameter.
     */
    public static final String NOTICE_ID = "noticeId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = (WebView) findViewById(R.id.activity_web_view_content);

        // initData must run before setURL so that the client, the bridge and the settings are in
        // place when the first page starts loading.
        initActionBar();
        initData();

        Intent modelIntent = getIntent();
        //先设置标题和标签
        setTitle(modelIntent.getStringExtra(WEB_TITLE_KEY));
        setRightText(modelIntent.getStringExtra(WEB_RIGHT_KEY));
        setURL(modelIntent.getStringExtra(WEB_TYPE_KEY));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links whose scheme starts with "alipay" are handed to an external app through
                // ACTION_VIEW. If no activity handles the link, startActivity throws, the
                // exception is caught here, and a dialog offers a download page instead. Returning
                // true keeps the WebView from trying to load the scheme itself.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebViewActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // http(s) links are loaded by hand rather than by returning false, so that
                // bindBridge can adjust the bridge before the new page starts. Every other scheme
                // also returns true, and nothing is loaded for it.
                if (url.startsWith("http") || url.startsWith("https")) {
                    bindBridge(view, url);
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            /**
             * 证书校验失败时取消加载
             * @param view
             * @param handler
             * @param error
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops the page: cancel is called and proceed never is.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        // Registers the activity itself as window.android for the first page loaded by setURL,
        // before any host check. bindBridge takes over for every later navigation.
        webView.addJavascriptInterface(this, "android");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);//不显示缩放按钮
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
       /*
        * 用于设置缓存模式
        * 总共有四种模式
        * LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        * LOAD_DEFAULT(默认):根据cache-control决定是否从网络上取数据。
        * LOAD_NO_CACHE:不使用缓存，只从网络获取数据。
        * LOAD_CACHE_ELSE_NETWORK,只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        * */
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * Maps the type to a URL, changing the layout where a branch needs it, then seeds the cookie
     * and loads the page. Branches that go through appendType also get the version-based top
     * margin. Branches that use appendParams set their own margin or none, and any other type
     * builds no URL in the switch.
     */
    private void setURL(String type) {
        String url = "";
        switch (type) {
            case TYPE_MOBILE:
                // setMargins sets all four margins at once, so left, right and bottom become 0.
                // The top gap is 64dp on KitKat and later and 44dp before it.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    params.setMargins(0, UIUtils.dp2px(R.dimen.dp_64), 0, 0);
                } else {
                    params.setMargins(0, UIUtils.dp2px(R.dimen.dp_44), 0, 0);
                }
                webView.setLayoutParams(params);
                url = appendParams(HttpConstants.URL_MOBILE_AUTH);
                break;
            case TYPE_NORMAL:
                url = appendType(getIntent().getStringExtra(WEB_URL_KEY));
                break;
            case TYPE_NEW_EXCLUSIVE:
                setTitle(getString(R.string.newlyweds));
                url = appendType(HttpConstants.H5.URL_NEW_EXCLUSIVE);
                break;
            case TYPE_PRODUCT_INSTALMENT:
                url = appendType(HttpConstants.H5.URL_PRODUCT_INSTALMENT);
                break;
            case TYPE_PRODUCT_TRANSFER:
                // The extra parameters are joined with '&' because appendType has already opened
                // the query string. For example, base U becomes
                // U?terminalType=1&loginToken=T&no=N&loginToken=T.
                url = appendType(HttpConstants.H5.URL_PRODUCT_TRANSFER) + "&no=" + getIntent().getStringExtra("no") + "&loginToken=" + Global.getUserToken();
                break;
            case TYPE_ZHIMA:
                setWebViewMargin();
                url = appendParams(HttpConstants.URL_ZHIMA_AUTH);
                break;
            case TYPE_SUPPORT_BANK:
                url = appendType(HttpConstants.URL_SUPPORT_BANK);
                break;
            case TYPE_CREDIT:
                url = appendType(HttpConstants.URL_CREDIT_AGREEMENT);
                break;
            case TYPE_SERVICE_SINGLE:
                url = appendType(HttpConstants.URL_SERVICE_SINGLE);
                break;
            case TYPE_SERVICE_MULTI:
                url = appendType(HttpConstants.URL_SERVICE_MULTI);
                break;
            case TYPE_RAIDERS:
                url = appendType(HttpConstants.URL_RAIDERS);
                break;
            case TYPE_SHEBAO:
                setMarginTop();
                url = appendParams(HttpConstants.URL_SHEBAO);
                break;
            case TYPE_GONGJIJIN:
                setMarginTop();
                url = appendParams(HttpConstants.URL_GONGJIJIN);
                break;
            case TYPE_EMAIL:
                setMarginTop();
                url = appendParams(HttpConstants.URL_EMAIL);
                break;
            case TYPE_TAOBAO:
                url = appendParams(HttpConstants.URL_TAOBAO);
                break;
            case TYPE_JD:
                setMarginTop();
                url = appendParams(HttpConstants.URL_JD);
                break;
            case TYPE_LIAN_LIAN:
                // The query is built here directly, unlike appendType. '?' is appended without
                // checking for an existing query, and the margin is left untouched.
                url = HttpConstants.URL_LIAN_LIAN + "?appRequest=1" + "&loginToken=" + Global.getUserToken();
                break;
            case TYPE_BEAD_WALLET:
                hideActionBar();
                // A non-empty cached product URL wins, and the fixed address below is used
                // otherwise. The action bar is hidden for this type before the page loads.
                if (TextUtils.isEmpty(CacheManager.getCache().getMoreProductUrl())){
                    url = "http://m.wallet.example/loansupermarket/#/main/home";
                } else {
                    url = CacheManager.getCache().getMoreProductUrl();
                }
                break;
            case TYPE_NOTICE_DETAIL:
                url = appendType(HttpConstants.URL_NOTICE_DETAIL) + "&id=" + getIntent().getStringExtra(NOTICE_ID);
                break;
            case TYPE_ACTIVITY:
                url = appendType(HttpConstants.URL_ACTIVITY) + "&channelId=3&loginToken=" + Global.getUserToken();
                break;
            case TYPE_ZHIFUBAO:
                url = HttpConstants.URL_ZHIFUBAO + "?payType=2&terminalType=1&orderId=" + CacheManager.getCache().getCurrentOrderId() + "&loginToken=" + Global.getUserToken();
                break;
            default:
                break;
        }

        // The cookie is set for the exact URL before loadUrl, so the first request already carries
        // Global.getCookie().
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setCookie(url, Global.getCookie());
        // getInstance throws until createInstance ran once, as WebActivity does before it
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        // mHost is captured before loading, and bindBridge compares every later navigation against
        // it.
        mHost = Uri.parse(url).getHost();
        webView.loadUrl(url);
    }

    /**
     * Hands the native bridge only to pages on this app's own hosts or on the host this screen
     * opened; a page elsewhere loads without it. The change takes effect with the next page load.
     */
    private void bindBridge(WebView view, String url) {
        if (HttpConstants.isOwnHost(url) || TextUtils.equals(Uri.parse(url).getHost(), mHost)) {
            view.addJavascriptInterface(this, "android");
        } else {
            view.removeJavascriptInterface("android");
        }
    }

    /**
     * 设置距离顶部的距离
     */
    private void setMarginTop() {
        // The top margin becomes 20dp, and left, right and bottom are set to 0 in the same call.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        params.setMargins(0, UIUtils.dp2px(R.dimen.dp_20), 0, 0);
        webView.setLayoutParams(params);
    }

    /**
     * Always opens a new query with '?'. For example, U becomes
     * U?orderId=O&phone=P&loginToken=T&authChannel=1&terminalType=1. The values are inserted as
     * they are, including any cached nulls.
     */
    private String appendParams(String url) {
        return url + "?orderId=" + CacheManager.getCache().getCurrentOrderId()
                + "&phone=" + CacheManager.getCache().getPhone()
                + "&loginToken=" + Global.getUserToken()
                + "&authChannel=1"
                + "&terminalType=1";
    }

    private String appendType(String url) {
        setWebViewMargin();
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("terminalType=1")
                .append("&loginToken=")
                .append(Global.getUserToken());
        return sb.toString();
    }

    /**
     * 根据系统版本设置顶部边距
     */
    private void setWebViewMargin() {
        // Unlike setMarginTop, only topMargin changes here, and the other margins keep their
        // layout values. The size is read from a dimension resource in pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_64);
        } else {
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_44);
        }
        webView.setLayoutParams(params);
    }

    @Override
    protected void onDialogClick(String viewTag) {
        super.onDialogClick(viewTag);
        // Every dialog click that reaches this method closes the screen. The leave prompt that
        // onClickLeft shows for mobile and zhima ends this way.
        finish();
    }

    @Override
    protected void onClickLeft() {
        // mobile and zhima ask for confirmation instead of going back. Other types step back
        // through the page history and leave the screen only when no history remains.
        switch (getIntent().getStringExtra(WEB_TYPE_KEY)) {
            case TYPE_MOBILE:
            case TYPE_ZHIMA:
                showDialogMulti(getString(R.string.string_tip), getString(R.string.string_tip_content), getString(R.string.string_sure), getString(R.string.string_cancel));
                break;
            default:
                if (webView.canGoBack()) {
                    WebBackForwardList history = webView.copyBackForwardList();
                    // The bridge is set for the previous entry before goBack, to match what
                    // shouldOverrideUrlLoading does for forward links, because goBack does not
                    // pass through that callback. Index current-1 exists because canGoBack has
                    // just returned true.
                    bindBridge(webView, history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                    webView.goBack();
                    return;
                }
                super.onClickLeft();
                break;
        }
    }

    @Override
    public <T> void onResponse(int code, T response) {
        super.onResponse(code, response);
        // Only the current-step reply is handled. Its JSON string goes to AuthUtils.handleStep and
        // the screen then closes. Malformed JSON is only printed, and the screen stays open.
        if (code == HttpConstants.RequestCode.GET_CURRENT_STEP) {
            try {
                JSONObject result = new JSONObject((String) response);
                AuthUtils.handleStep(this, result);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享
     */
    private void shareWeb() {
        mShareTitle = getString(R.string.share_fanpai_title);
        mShareDesc = getString(R.string.share_fanpai_desc);
        shareShow();
    }

    /**
     * 分享信息
     */
    private void shareShow() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("share_title", mShareTitle);
        intent.putExtra("share_desc", mShareDesc);
        // The target link is the share base with the current user's invite code appended, so a
        // current user must be available when sharing.
        intent.putExtra("share_target_url", HttpConstants.SHARE.URL_FANPAI + Global.getCurrentUserInfo().getInviteCode());
        intent.putExtra("share_icon_url", "https://www.wallet.example/h5/images/icon_share.png");
        Bitmap originBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
        // The launcher icon is scaled to 160x160 pixels and JPEG-encoded at quality 100, and the
        // bytes travel as the share_icon extra.
        Bitmap compressedBitmap = Bitmap.createScaledBitmap(originBitmap, 160, 160, false);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        byte[] storeImgBytes = output.toByteArray();
        intent.putExtra("share_icon", storeImgBytes);
        // The chosen target comes back through onActivityResult under the SHARE request code.
        startActivityForResult(intent, ActivityRequestIdConstant.SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ActivityRequestIdConstant.SHARE && resultCode == RESULT_OK && data != null) {
            ShareTargetBean result = (ShareTargetBean) data.getSerializableExtra("data");
            // QQ maps to 3 and stops here, with no report. WeChat, timeline and any other target
            // keep 1 and are reported to the server.
            int shareType = 1;
            if (result.getType().compareTo(ShareTargetEnum.QQ) == 0) {
                shareType = 3;
            } else if (result.getType().compareTo(ShareTargetEnum.WECHAT) == 0) {
                shareType = 1;
            } else if (result.getType().compareTo(ShareTargetEnum.TIMELINE) == 0) {
                shareType = 1;
            }
            if (shareType == 3){
                return;
            }
            JSONObject request = null;
            try {
                // ShareRequest's string form is parsed back into JSON, and if that parse fails the
                // report is skipped.
                request = new JSONObject(new ShareRequest(shareType).toString());
            } catch (Exception ignore) {
            }

            if (request == null) {
                return;
            }

            // The reply body is ignored, and failures go to the base callback's handling.
            HttpUtils.postAsyncWithParamJson("/v3/b1/appCheckLogin/prize/shareSuccess", request, new OkhttpCallback() {
                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onFailure(String errCode, String errMsg) {
                    super.onFailure(errCode, errMsg);
                }
            });
        } else if (requestCode == ActivityRequestIdConstant.MALL_GET_COUPONS) {//当用户登录成功，进入领取优惠券的页面
            // Reached after the login screen started by getacoupon returns, whatever its result
            // code. Only a logged-in user is moved on; this screen closes and the coupon screen
            // opens in its place.
            if (Global.isOnline()){
                finish();
                startActivity(new Intent(this, CouponActivity.class));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant is checked, and the request code is not, so any granted request
        // reopens the share screen with the last share texts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareShow();
        }
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void login() {
        // The bridge methods from here on are called by page script through the "android" object,
        // and only while initData or bindBridge has that object attached.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @JavascriptInterface
    public void getacoupon() {
        onMobClick("a_lijilingquan");
        Intent intent = new Intent(this, LoginActivity.class);
        // flag 1 and the MALL_GET_COUPONS request code send the login result to the coupon branch
        // of onActivityResult.
        intent.putExtra("flag", 1);
        startActivityForResult(intent, ActivityRequestIdConstant.MALL_GET_COUPONS);
    }

    /**
     * 返回主页
     */
    @JavascriptInterface
    public void homepage() {
        finish();
    }

    /**
     * 抽奖分享
     */
    @JavascriptInterface
    public void raffleShare() {
        // Fills the share texts before opening the share screen, since shareShow reads them from
        // the fields.
        shareWeb();
    }

    @JavascriptInterface
    public void getMoney(){
        finish();
    }

    /**
     * 签约成功
     */
    @JavascriptInterface
    public void signSuccess() {
        // RESULT_OK tells the caller the signing finished. signFail sets no result, so its caller
        // sees the default RESULT_CANCELED.
        this.setResult(RESULT_OK);
        finish();
    }

    /**
     * 签约失败
     */
    @JavascriptInterface
    public void signFail() {
        showToast(getString(R.string.string_pay_fail));
        finish();
    }

    /**
     * 成功
     */
    @JavascriptInterface
    public void success() {
        // The result is set before finish, so the launching screen receives RESULT_OK in its
        // onActivityResult for every type.
        this.setResult(RESULT_OK);
        switch (getIntent().getStringExtra(WEB_TYPE_KEY)) {
            case TYPE_MOBILE:
            case TYPE_ZHIMA:
                break;
            default:
                break;
        }
        finish();
    }

    /**
     * 失败
     */
    @JavascriptInterface
    public void fail() {
        // Only mobile and zhima get a failure toast. Every type then closes without setting a
        // result.
        switch (getIntent().getStringExtra(WEB_TYPE_KEY)) {
            case TYPE_MOBILE:
                showToast(getString(R.string.string_mobile_fail));
                break;
            case TYPE_ZHIMA:
                showToast(getString(R.string.string_zhima_fail));
                break;
            default:
                break;
        }
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and releases the WebView along with the bridge
        // attached to it.
        if (webView != null) {
            webView.destroy();
        }
    }
}
