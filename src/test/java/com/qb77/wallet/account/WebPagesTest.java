package com.qb77.wallet.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.bean.UserInfo;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.http.HttpConstants;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.module.coupon.CouponActivity;
import com.qb77.wallet.module.webview.WebViewActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.ui.activity.web.EmailVerifyWebActivity;
import com.qb77.wallet.ui.activity.web.WebActivity;
import com.qb77.wallet.ui.activity.web.help.HelpCenterActivity;
import com.qb77.wallet.util.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.List;

import backend.Backend;
import cn.lorvemex.share.ShareTargetEnum;
import cn.lorvemex.share.activity.ShareActivity;
import cn.lorvemex.share.model.ShareTargetBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private Backend.Account account;
    private String token;

    @Before
    public void setUp() {
        Backend.get();
        account = Accounts.create("13900000010", "abc12345", null);
        token = Accounts.loginAs(account.phone);
    }

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String loaded(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    /** Calls the page's JavaScript bridge "android" as the page would. */
    private static void js(Activity activity, int webView, String method, Object... args) throws Exception {
        Object bridge = shadowOf((WebView) activity.findViewById(webView)).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void webPagesLoadWithTheTokenAndHandOnPhoneAndAlipayLinks() {
        WebActivity web = open(WebActivity.class, "url", HttpConstants.H5.URL_ABOUT_US, "title", "关于我们");
        assertEquals(HttpConstants.H5.URL_ABOUT_US + "&loginToken=" + token, loaded(web, R.id.web));
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.action_bar_common_title)).getText().toString());
        WebView view = web.findViewById(R.id.web);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4000000000"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "alipays://platformapi/startapp?appId=1"));
        assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(web).getNextStartedActivity().getDataString());

        EmailVerifyWebActivity email = open(EmailVerifyWebActivity.class, "url", HttpConstants.UPDATE_LEVEL.URL_REDIRECT_EMAIL, "title", "邮箱");
        assertEquals(HttpConstants.UPDATE_LEVEL.URL_REDIRECT_EMAIL + "?loginToken=" + token, loaded(email, R.id.web));
        assertEquals(View.GONE, email.findViewById(R.id.action_bar_common).getVisibility());

        CacheManager.getCache().setCurrentOrderId("77");
        CacheManager.getCache().setPhone(account.phone);
        String[][] types = {
                {"normal", "http://h5.example/a", "http://h5.example/a?terminalType=1&loginToken=" + token},
                {"raiders", null, HttpConstants.URL_RAIDERS + "?terminalType=1&loginToken=" + token},
                {"lianlian", null, HttpConstants.URL_LIAN_LIAN + "?appRequest=1&loginToken=" + token},
                {"mobile", null, HttpConstants.URL_MOBILE_AUTH + "?orderId=77&phone=" + account.phone + "&loginToken=" + token + "&authChannel=1&terminalType=1"},
                {"activity", null, HttpConstants.URL_ACTIVITY + "?terminalType=1&loginToken=" + token + "&channelId=3&loginToken=" + token}};
        for (String[] type : types) {
            WebViewActivity page = open(WebViewActivity.class, "type", type[0], "url", type[1]);
            assertEquals(type[2], loaded(page, R.id.activity_web_view_content));
        }
    }

    @Test
    public void aLinkToAnOutsideHostLoadsWithoutTheBridgeAndBackGetsItAgain() {
        WebViewActivity page = open(WebViewActivity.class, "type", "raiders");
        WebView view = page.findViewById(R.id.activity_web_view_content);
        shadowOf(view).pushEntryToHistory(loaded(page, R.id.activity_web_view_content));
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://elsewhere.example/b");
        shadowOf(view).pushEntryToHistory(loaded(page, R.id.activity_web_view_content));
        assertEquals("http://elsewhere.example/b", loaded(page, R.id.activity_web_view_content));
        assertNull(shadowOf(view).getJavascriptInterface("android"));
        page.findViewById(R.id.action_bar_common_left).performClick();
        assertFalse(page.isFinishing());
        assertNotNull(shadowOf(view).getJavascriptInterface("android"));
    }

    @Test
    public void helpCenterOpensItsPage() {
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        assertEquals(HttpConstants.HelpCenter.URL_H5 + "&loginToken=" + token, loaded(help, R.id.web));
        assertEquals(help.getString(R.string.help_center), ((TextView) help.findViewById(R.id.action_bar_common_title)).getText().toString());
    }

    @Test
    public void baseWebBridgeLogsInPaysAndSharesThroughItsPlugins() throws Exception {
        WebActivity web = open(WebActivity.class, "url", "http://h5.example/pay");
        js(web, R.id.web, "goLogin");
        assertEquals(LoginActivity.class.getName(), started(web));
        js(web, R.id.web, "success");
        Intent home = shadowOf(web).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("goLoan", home.getStringExtra("intentType"));

        js(web, R.id.web, "share", "{\"title\":\"翻牌\",\"describe\":\"好礼\",\"share\":\"http://h5.example/s\"}");
        Intent share = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("http://h5.example/s", share.getStringExtra("share_target_url"));
        shadowOf(web).receiveResult(share, Activity.RESULT_OK,
                new Intent().putExtra("data", new ShareTargetBean(0, 0, ShareTargetEnum.TIMELINE)));
        Await.until(() -> account.data.containsKey("shares"));
        assertEquals("1", ((List<?>) account.data.get("shares")).get(0));

        js(web, R.id.web, "bedefeated");
        assertTrue(web.isFinishing());
        assertEquals(5, shadowOf(web).getResultCode());

        WebActivity mallPay = open(WebActivity.class, "url", "http://h5.example/mallpay");
        js(mallPay, R.id.web, "paymentsuccess");
        js(mallPay, R.id.web, "succeed");
        assertEquals(7, shadowOf(mallPay).getResultCode());
        WebActivity repay = open(WebActivity.class, "url", "http://h5.example/repay");
        js(repay, R.id.web, "fail");
        assertTrue(mallPay.isFinishing() && repay.isFinishing());
    }

    @Test
    public void webViewBridgeLogsInForCouponsSignsAndSharesTheRaffle() throws Exception {
        UserInfo user = new UserInfo();
        user.setInviteCode("INV10");
        Global.saveUserInfo(token, user);
        WebViewActivity page = open(WebViewActivity.class, "type", "activity");
        js(page, R.id.activity_web_view_content, "getacoupon");
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        assertTrue(page.isFinishing());
        assertEquals(CouponActivity.class.getName(), started(page));

        WebViewActivity raffle = open(WebViewActivity.class, "type", "activity");
        js(raffle, R.id.activity_web_view_content, "raffleShare");
        Intent share = shadowOf(raffle).getNextStartedActivityForResult().intent;
        assertEquals(HttpConstants.SHARE.URL_FANPAI + "INV10", share.getStringExtra("share_target_url"));
        shadowOf(raffle).receiveResult(share, Activity.RESULT_OK,
                new Intent().putExtra("data", new ShareTargetBean(0, 0, ShareTargetEnum.QQ)));
        shadowOf(raffle).receiveResult(share, Activity.RESULT_OK,
                new Intent().putExtra("data", new ShareTargetBean(0, 0, ShareTargetEnum.WECHAT)));
        Await.until(() -> account.data.containsKey("shares"));
        assertEquals(1, ((List<?>) account.data.get("shares")).size());

        js(raffle, R.id.activity_web_view_content, "signSuccess");
        assertTrue(raffle.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(raffle).getResultCode());
    }
}
