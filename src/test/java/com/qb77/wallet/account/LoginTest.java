package com.qb77.wallet.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ImageView;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.home.HomeActivity;
import com.qb77.wallet.ui.activity.login.ForgetPasswordActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.AccountApi;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Accounts.create("13900000001", "abc12345", null);
        backend.accounts.remove("13900000002");
    }

    private LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void passwordLogin(LoginActivity activity, String phone, String password) {
        type(activity, R.id.input_mobile, phone);
        type(activity, R.id.input_password, password);
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void passwordLoginKeepsTheTokenAndClosesWithOk() {
        LoginActivity activity = open();
        passwordLogin(activity, "13900000001", "abc12345");
        Await.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(backend.tokenOf("13900000001"), Global.getUserToken());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        LoginActivity activity = open();
        passwordLogin(activity, "13900000001", "wrong123");
        Await.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(Global.isOnline());
    }

    private static void smsTab(LoginActivity activity) {
        ((TabLayout) activity.findViewById(R.id.indicator_tab)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void smsCodeRegistersANewNumberAndAWrongCodeIsRefused() {
        LoginActivity activity = open();
        smsTab(activity);
        type(activity, R.id.input_sms_mobile, "13900000002");
        backend.smsCodes.remove("13900000002");
        activity.findViewById(R.id.btn_sms_code).performClick();
        Await.until(() -> backend.smsCodes.containsKey("13900000002"));
        type(activity, R.id.input_sms_password, "reg12345");

        type(activity, R.id.input_sms_code, "000000".equals(backend.smsCodes.get("13900000002")) ? "111111" : "000000");
        activity.findViewById(R.id.btn_sms_submit).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Global.isOnline() || backend.accounts.containsKey("13900000002"));

        // the submit button takes one click in two seconds: a new screen for the next try
        LoginActivity again = open();
        smsTab(again);
        type(again, R.id.input_sms_mobile, "13900000002");
        backend.smsCodes.remove("13900000002");
        again.findViewById(R.id.btn_sms_code).performClick();
        Await.until(() -> backend.smsCodes.containsKey("13900000002"));
        type(again, R.id.input_sms_password, "reg12345");
        type(again, R.id.input_sms_code, backend.smsCodes.get("13900000002"));
        again.findViewById(R.id.btn_sms_submit).performClick();
        Await.until(again::isFinishing);
        assertEquals("reg12345", backend.accounts.get("13900000002").password);
        assertEquals(backend.tokenOf("13900000002"), Global.getUserToken());
    }

    @Test
    public void aLoginAnsweredAfterTheScreenWasLeftStillHolds() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowLooper.idleMainLooper();
        passwordLogin(screen.get(), "13900000001", "abc12345");
        screen.pause().stop().destroy();
        Await.until(Global::isOnline);
        Await.settle();

        Global.exit();
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowLooper.idleMainLooper();
        LoginActivity activity = screen.get();
        smsTab(activity);
        type(activity, R.id.input_sms_mobile, "13900000001");
        backend.smsCodes.remove("13900000001");
        activity.findViewById(R.id.btn_sms_code).performClick();
        Await.until(() -> backend.smsCodes.containsKey("13900000001"));
        type(activity, R.id.input_sms_code, backend.smsCodes.get("13900000001"));
        activity.findViewById(R.id.btn_sms_submit).performClick();
        screen.pause().stop().destroy();
        Await.until(Global::isOnline);
        Await.settle();
        assertEquals(backend.tokenOf("13900000001"), Global.getUserToken());
        assertEquals("no error shown after it", activity.getString(R.string.login_dynamic_send_verify_code_success),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingTabsUntypedKeepsThePhoneFields() {
        LoginActivity activity = open();
        smsTab(activity);
        ((TabLayout) activity.findViewById(R.id.indicator_tab)).getTabAt(0).select();
        smsTab(activity);
        type(activity, R.id.input_sms_mobile, "13900000001");
        ((TabLayout) activity.findViewById(R.id.indicator_tab)).getTabAt(0).select();
        assertEquals("13900000001", ((EditText) activity.findViewById(R.id.input_mobile)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetAndThePhoneComesBackToTheForm() {
        // from the Mine tab, whose answers give the app its session cookie
        Intent center = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("intentType", "goUserCenter");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, center).setup().get();
        Await.until(() -> !Global.getCookie().isEmpty());
        home.findViewById(R.id.btn_header_container).performClick();
        Intent toLogin;
        do {
            toLogin = shadowOf(home).getNextStartedActivity();
        } while (toLogin.getComponent() == null || !LoginActivity.class.getName().equals(toLogin.getComponent().getClassName()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.btn_go_dynamic_login).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        ImageView captcha = forget.findViewById(R.id.activity_forget_password_image_code);
        Await.until(() -> captcha.getDrawable() != null);

        type(forget, R.id.activity_forget_password_phone, "13900000001");
        type(forget, R.id.activity_forget_password_image_code_value, "x");
        forget.findViewById(R.id.activity_forget_password_code_btn).performClick();
        Await.until(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> AccountApi.CAPTCHAS.containsKey(session()));

        type(forget, R.id.activity_forget_password_image_code_value, AccountApi.CAPTCHAS.get(session()));
        backend.smsCodes.remove("13900000001");
        forget.findViewById(R.id.activity_forget_password_code_btn).performClick();
        Await.until(() -> backend.smsCodes.containsKey("13900000001"));
        type(forget, R.id.activity_forget_password_code, backend.smsCodes.get("13900000001"));
        type(forget, R.id.activity_forget_password_password, "new12345");
        forget.findViewById(R.id.activity_forget_password_submit).performClick();
        Await.until(forget::isFinishing);

        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        assertEquals("13900000001", ((EditText) login.findViewById(R.id.input_mobile)).getText().toString());
        type(login, R.id.input_password, "new12345");
        login.findViewById(R.id.btn_submit).performClick();
        Await.until(login::isFinishing);
        assertEquals(backend.tokenOf("13900000001"), Global.getUserToken());

        Global.exit();
        LoginActivity old = open();
        passwordLogin(old, "13900000001", "abc12345");
        Await.until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Global.isOnline());
    }

    private static String session() {
        String cookie = Global.getCookie();
        assertNotNull(cookie);
        return cookie.replaceAll(".*JSESSIONID=([^;]+).*", "$1");
    }
}
