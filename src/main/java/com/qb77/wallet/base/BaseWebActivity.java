/*
 * Base activity for screens that host a WebView. It registers a JavaScript bridge under the name
 * "android" so page scripts can open native screens, report payment outcomes and start sharing.
 * Subclasses supply the WebView and override empty hooks to react to bridge calls. Payment-result
 * calls build a request string and pass it to sign, which runs the plugin named by its "action"
 * and posts the plugin's response to a main-thread handler. Sharing starts a share activity for a
 * result, and onActivityResult reports a finished non-QQ share to the server.
 */
package com.qb77.wallet.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.lorvemex.share.ShareTargetEnum;
import cn.lorvemex.share.activity.ShareActivity;
import cn.lorvemex.share.model.ShareTargetBean;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.http.HttpUtils;
import com.qb77.wallet.http.OkhttpCallback;
import com.qb77.wallet.http.request.ShareRequest;
import com.qb77.wallet.module.shoppingcart.ShoppingCartActivity;
import com.qb77.wallet.plugins.request.MallPayResultRequest;
import com.qb77.wallet.plugins.request.PayResultRequest;
import com.qb77.wallet.plugins.response.BaseResponse;
import com.qb77.wallet.plugins.web.PluginManager;
import com.qb77.wallet.ui.RefreshActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.ui.activity.order.PreOrderActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.constant.ActivityRequestIdConstant;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public abstract class BaseWebActivity extends RefreshActivity {
    private String mShareTitle;
    private String mShareDesc;

    /**
     * One bridge instance for the activity's lifetime. Its annotated methods are called by page
     * scripts on a WebView thread rather than the main thread, so sign passes screen changes
     * through mHandler.
     */
    private JsObj mJsObj = new JsObj();

    // Handles the handler ids returned by plugin responses from sign()
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // msg.what is the handler id of the plugin response sent from sign. 4 closes the screen. 5
        // sets result code 5 before closing, so the calling activity sees it in onActivityResult.
        // 0 opens HomeActivity with intentType "goLoan" without closing. Any other id does
        // nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    finish();
                    break;
                case 5:
                    setResult(5);
                    finish();
                    break;
                case 0:
                    Intent intent = new Intent(BaseWebActivity.this, HomeActivity.class);
                    intent.putExtra("intentType", "goLoan");
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Called several times in addJsInterface, so it must return the same non-null WebView, already
     * created when initView runs.
     */
    protected abstract WebView getWebView();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the share request id is handled here; both share and shareWeb start ShareActivity
        // with it.
        if (requestCode == ActivityRequestIdConstant.SHARE) {
            if (resultCode == RESULT_OK && data != null) {
                // Requires ShareActivity to return a ShareTargetBean under "data" whenever the
                // result is OK.
                ShareTargetBean bean = (ShareTargetBean) data.getSerializableExtra("data");

                // QQ maps to 3, WeChat and timeline to 1, and any other target keeps the default
                // of 1.
                int type = 1;

                if (bean.getType().compareTo(ShareTargetEnum.QQ) == 0) {
                    type = 3;
                } else if (bean.getType().compareTo(ShareTargetEnum.WECHAT) == 0) {
                    type = 1;
                } else if (bean.getType().compareTo(ShareTargetEnum.TIMELINE) == 0) {
                    type = 1;
                }
                // Only type 1 is reported, so QQ shares never reach the server.
                if (type != 3) {
                    JSONObject jsonObject = null;
                    // ShareRequest's string form is parsed as JSON. If parsing fails, the method
                    // returns without sending anything.
                    try {
                        jsonObject = new JSONObject(new ShareRequest(type).toString());
                    } catch (Exception e) {
                    }
                    if (null == jsonObject)
                        return;
                    // The server's reply is ignored, and failures go only to the base callback's
                    // handling.
                    HttpUtils.postAsyncWithParamJson("/v3/b1/appCheckLogin/prize/shareSuccess", jsonObject, new OkhttpCallback() {

                        @Override
                        public void onResponse(String response) {
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                        }

                    });
                }

            }
        }
    }

    @Override
    public void initView() {
        addJsInterface();
    }

    /**
     * Empty defaults. Subclasses override whichever bridge events they need.
     */
    protected void onCommodityStart() {
    }

    protected void onCommodityEnd(String orderNo) {
    }

    protected void onMallPayResultSubmit() {
    }

    protected void onMallPageLoad(WebActivity.PayStaus status) {
    }

    protected void onSkipMsg(String orderNo) {
    }

    /**
     * Clears form data, the cache including disk files, and history before registering, so each
     * host starts from a fresh WebView state.
     */
    protected void addJsInterface() {
        getWebView().clearFormData();
        getWebView().clearCache(true);
        getWebView().clearHistory();

        getWebView().addJavascriptInterface(mJsObj, "android");
    }

    private class JsObj {
        @JavascriptInterface
        public void transfer(String orderNo) {
            if (Global.isOnline()) {
                Intent intent = new Intent(BaseWebActivity.this, PreOrderActivity.class);
                intent.putExtra("data", orderNo);
                startActivity(intent);
            } else {
                startActivity(new Intent(BaseWebActivity.this, LoginActivity.class));
            }

        }

        @JavascriptInterface
        public void payagain() {
            finish();
        }

        @JavascriptInterface
        public void paymentsuccess() {
            onMallPageLoad(WebActivity.PayStaus.SUCCESS);
        }

        @JavascriptInterface
        public void paymentfailure() {
            onMallPageLoad(WebActivity.PayStaus.FAIL);
        }

        @JavascriptInterface
        public void goLogin() {
            startActivity(new Intent(BaseWebActivity.this, LoginActivity.class));
        }

        @JavascriptInterface
        public void Paymentprocess() {
            onMallPageLoad(WebActivity.PayStaus.PROCESSING);
        }

        /**
         * Opens the dialer with the service hotline.
         */
        @JavascriptInterface
        public void ringup() {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @JavascriptInterface
        public void share(String json) {
            MobclickAgent.onEvent(BaseWebActivity.this, "a_fenxiang");

            JSONObject jsonObject;

            try {
                jsonObject = new JSONObject(json);

                String title = jsonObject.optString("title");
                String describe = jsonObject.optString("describe");
                String share = jsonObject.optString("share");

                Intent in = new Intent(BaseWebActivity.this, ShareActivity.class);
                in.putExtra("share_title", title);
                in.putExtra("share_desc", describe);
                in.putExtra("share_target_url", share);
                in.putExtra("share_icon_url", "https://wallet.example/h5/images/icon_share.png");

                // The app logo is scaled to 160×160, JPEG-compressed at quality 100, and passed as
                // bytes alongside the icon URL.
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo), 160, 160, false);
                ByteArrayOutputStream out2 = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out2);
                in.putExtra("share_icon", out2.toByteArray());

                startActivityForResult(in, ActivityRequestIdConstant.SHARE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goShoppingcat() {


            if (Global.isOnline()) {
                Intent intent = new Intent(BaseWebActivity.this, ShoppingCartActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(BaseWebActivity.this, LoginActivity.class));
            }

        }

        @JavascriptInterface
        public void duringthepayment() {
            succeed();
        }

        @JavascriptInterface
        public void reminder() {
            // Reports SUCCESS through onMallPageLoad, then fires onMallPayResultSubmit, the same
            // as succeed.
            paymentsuccess();
            succeed();
        }

        @JavascriptInterface
        public void bedefeated() {
            // Uses the mall request type, unlike backtrack and the others, which use
            // PayResultRequest.
            String js = new MallPayResultRequest("fail").toString();
            sign(js);
        }

        @JavascriptInterface
        public void succeed() {
            onMallPayResultSubmit();
        }

        @JavascriptInterface
        public void commodityEnd(String orderNo) {
            onCommodityEnd(orderNo);
        }

        @JavascriptInterface
        public void backtrack() {
            String js = new PayResultRequest("fail").toString();
            sign(js);
        }

        @JavascriptInterface
        public void commodityStart(String isFinish) {
            onCommodityStart();
        }

        @JavascriptInterface
        public void skip(String orderNo) {
            onSkipMsg(orderNo);
        }

        @JavascriptInterface
        public String sign(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String action = jsonObject.optString("action");
                String param = jsonObject.optString("data");

                BaseResponse response = PluginManager.getPlugin(action).excute(param);
                if (null != response) {
                    Message msg = mHandler.obtainMessage(response.getHandlerId(), 0, 0, response);
                    msg.sendToTarget();
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }

        @JavascriptInterface
        public String fail() {
            String js = new PayResultRequest("fail").toString();
            return sign(js);
        }

        @JavascriptInterface
        public void success() {
            String js = new PayResultRequest("success").toString();
            sign(js);
        }

        @JavascriptInterface
        public void successBackToHome() {
            String js = new PayResultRequest("success").toString();
            sign(js);
        }

        @JavascriptInterface
        public void repaySuccess() {
            String js = new PayResultRequest("success").toString();
            sign(js);
        }

        @JavascriptInterface
        public String bankRepay() {
            String js = new PayResultRequest("fail").toString();
            return sign(js);
        }

        @JavascriptInterface
        public String repayAgain() {
            String js = new PayResultRequest("fail").toString();
            return sign(js);
        }

        @JavascriptInterface
        public void raffleShare() {
            shareWeb();
        }
    }


    /**
     * Same share path as the bridge's share, with title and description from resources. The target
     * URL is URL_FANPAI followed by the current user's invite code, so a current user must be set.
     * The result returns through onActivityResult under the same request id.
     */
    public void shareWeb() {
        mShareTitle = getString(R.string.share_fanpai_title);
        mShareDesc = getString(R.string.share_fanpai_desc);

        Intent in = new Intent(BaseWebActivity.this, ShareActivity.class);
        in.putExtra("share_title", mShareTitle);
        in.putExtra("share_desc", mShareDesc);
        in.putExtra("share_target_url", HttpConstants.SHARE.URL_FANPAI + Global.getCurrentUserInfo().getInviteCode());
        in.putExtra("share_icon_url",
                "https://wallet.example/h5/images/icon_share.png");
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo), 160, 160, false);
        ByteArrayOutputStream out2 = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out2);
        in.putExtra("share_icon", out2.toByteArray());

        startActivityForResult(in, ActivityRequestIdConstant.SHARE);
    }

    @Override
    public void permissionResultFailure(int requestCode) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
