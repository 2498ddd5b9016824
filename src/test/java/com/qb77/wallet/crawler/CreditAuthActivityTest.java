/*
 * Walks the credit-authorization page of an order end to end against the Backend and Crawl
 * servers. It covers the loan summary, changing the amount and period, filling the contact and
 * company forms, an H5 item, the taobao crawl, reading saved values on a new page, and the
 * agreement check on submit. Form screens are built by hand from the intents the credit page
 * starts, and their results are fed back with receiveResult.
 */
package com.qb77.wallet.crawler;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bravirel.app.crawler.Crawl;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.core.Await;
import com.qb77.wallet.module.companyinfo.CompanyInfoActivity;
import com.qb77.wallet.module.contactinfo.ContactInfoActivity;
import com.qb77.wallet.module.creditauth.CreditAuthActivity;
import com.qb77.wallet.util.AuthUtils;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.widget.ProgressView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditAuthActivityTest {
    private static final String PHONE = "13800138000";

    @Before
    public void setUp() {
        // Each test logs PHONE in on the Backend, copies its token into Global, and seeds the
        // cache with the phone, product type 2 and an order id.
        Crawl.server();
        Backend.get().login(PHONE);
        Global.setUserToken(Backend.get().tokenOf(PHONE));
        CacheManager.getCache().setPhone(PHONE);
        CacheManager.getCache().setProductType(2);
        // nanoTime gives each setUp a distinct order id.
        CacheManager.getCache().setCurrentOrderId("CA-" + System.nanoTime());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static String text(Activity activity, int id) {
        return Crawl.text(activity, id);
    }

    /**
     * Reads from the application's shadow, so it sees activities started by any activity,
     * including the bare Activity given to handleStep.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Fills a form screen, saves it and hands its answer back to the credit page. */
    private static void fillAndReturn(CreditAuthActivity credit, Intent intent, Class<? extends Activity> type, Map<String, String> values) {
        // Each map key is the view tag of an EditText on the form, and values are entered in map
        // order, which LinkedHashMap keeps. After the save, the form's result code and intent are
        // passed to the credit page under the same intent that started the form.
        Activity form = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Map.Entry<String, String> e : values.entrySet()) {
            ((EditText) form.getWindow().getDecorView().findViewWithTag(e.getKey())).setText(e.getValue());
        }
        form.findViewById(R.id.activity_info_form_save).performClick();
        Await.until(form::isFinishing);
        shadowOf(credit).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void summaryAmountContactCompanyItemsTaobaoAndTheAgreementBeforeSubmit() throws JSONException {
        // the credit step of a multi-period order
        AuthUtils.handleStep(Robolectric.setupActivity(Activity.class), new JSONObject().put("photoState", "1").put("currentStep", 7));
        Intent step = started();
        assertEquals(null, step.getStringExtra("single"));
        ActivityController<CreditAuthActivity> controller = Robolectric.buildActivity(CreditAuthActivity.class, step).setup();
        CreditAuthActivity credit = controller.get();
        // The amount arrives from the server, so the first check waits; the other fields are read
        // once it has.
        Await.until(() -> "借款金额：3000元".equals(text(credit, R.id.activity_credit_auth_amount)));
        assertTrue(text(credit, R.id.activity_credit_auth_name).contains("张三"));
        assertEquals("借款期数：6期", text(credit, R.id.activity_credit_auth_period_tv));
        // Days follow periods at 30 each here: 6 periods show 180 and, after the change below, 9
        // periods show 270.
        assertEquals("180", text(credit, R.id.activity_credit_auth_days));

        // the slider to its end and one more period, saved
        credit.findViewById(R.id.activity_credit_auth_modify_amount).performClick();
        ProgressView slider = (ProgressView) credit.findViewById(R.id.activity_credit_auth_progress);
        // Measured, laid out and drawn at 600 pixels wide, so an ACTION_UP at x=600 lands at the
        // right edge, which sets the amount to 5000.
        slider.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        slider.layout(0, 0, 600, slider.getMeasuredHeight());
        Canvas frame = new Canvas(Bitmap.createBitmap(600, slider.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
        slider.draw(frame);
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 600, 10, 0));
        slider.draw(frame);
        assertEquals("借款金额：5000元", text(credit, R.id.activity_credit_auth_amount));
        credit.findViewById(R.id.activity_credit_auth_period_up).performClick();
        // One click of period_up takes the count from 6 to 9.
        assertEquals("9", text(credit, R.id.activity_credit_auth_period));
        credit.findViewById(R.id.activity_credit_auth_modify_amount).performClick();
        Await.until(() -> "270".equals(text(credit, R.id.activity_credit_auth_days)));

        credit.findViewById(R.id.activity_credit_auth_modify_contact_info).performClick();
        Intent contact = started();
        assertEquals(ContactInfoActivity.class.getName(), contact.getComponent().getClassName());
        Map<String, String> person = new java.util.LinkedHashMap<>();
        // The $ in the address value appears as a space in the summary, as the address check below
        // expects.
        String[][] values = {{"cityName", "北京"}, {"address", "朝阳区$建国路1号"}, {"email", "zhangsan@163.com"}, {"wechat", "zs_wx"},
                {"qqchat", "10001"}, {"relationName", "张父"}, {"relationPhone", "13700000001"}, {"relationAddress", "北京市东城区"},
                {"colleagueName", "李四"}, {"colleaguePhone", "13700000002"}, {"unrelationName", "王五"}, {"unrelationPhone", "13700000003"},
                {"friend2Name", "赵六"}, {"friend2Phone", "13700000004"}};
        for (String[] v : values) {
            person.put(v[0], v[1]);
        }
        fillAndReturn(credit, contact, ContactInfoActivity.class, person);
        assertTrue(text(credit, R.id.activity_credit_auth_contact_info).contains("现居住地址：朝阳区 建国路1号"));
        assertTrue(text(credit, R.id.activity_credit_auth_contact_info).contains("亲属：张父(13700000001)"));

        credit.findViewById(R.id.activity_credit_auth_modify_company_info).performClick();
        Intent company = started();
        Map<String, String> work = new java.util.LinkedHashMap<>();
        work.put("comName", "某某科技");
        work.put("comAddress", "北京市海淀区");
        work.put("industry", "互联网");
        work.put("workYears", "3");
        fillAndReturn(credit, company, CompanyInfoActivity.class, work);
        assertTrue(text(credit, R.id.activity_credit_auth_company_info).startsWith("公司名称：某某科技\n公司地址：北京市海淀区"));

        // an H5 item whose page reports success is marked done
        credit.findViewById(R.id.activity_credit_auth_shebao).performClick();
        Intent shebao = started();
        assertEquals("shebao", shebao.getStringExtra("type"));
        // RESULT_OK with no data is enough for the page to mark the item selected.
        shadowOf(credit).receiveResult(shebao, Activity.RESULT_OK, null);
        assertTrue(credit.findViewById(R.id.activity_credit_auth_shebao).isSelected());

        // Taobao goes through the crawler; its login reported done reaches the server
        credit.findViewById(R.id.activity_credit_auth_taobao).performClick();
        // The crawler intent carries the logged-in phone and the name from the user's data.
        CrawlerStatus status = (CrawlerStatus) started().getSerializableExtra("crawler_status");
        assertEquals("taobao", status.type);
        assertEquals(PHONE, status.phonenum);
        assertEquals("张三", status.name);
        status.status = 2;
        // The callback registered under the intent's taskid is called directly with the changed
        // status.
        CrawlerManager.getInstance().getCallback(status.taskid).onStatus(status);
        // Each round pauses then resumes the page so it can pick up the status on resume; the loop
        // ends once the taobao item is selected.
        Await.until(() -> {
            controller.pause().resume();
            return credit.findViewById(R.id.activity_credit_auth_taobao).isSelected();
        });

        // a new page reads back what was saved
        CreditAuthActivity again = Robolectric.buildActivity(CreditAuthActivity.class).setup().get();
        Await.until(() -> "借款金额：5000元".equals(text(again, R.id.activity_credit_auth_amount)));
        assertEquals("借款期数：9期", text(again, R.id.activity_credit_auth_period_tv));
        assertTrue(text(again, R.id.activity_credit_auth_contact_info).contains("同事：李四(13700000002)"));

        // the submit itself is the loan job's (loans/LoanFlowTest); unticked, it is refused here
        credit.findViewById(R.id.activity_credit_auth_submit).performClick();
        assertEquals("请先同意《信用委托授权协议》", ShadowToast.getTextOfLatestToast());
    }
}
