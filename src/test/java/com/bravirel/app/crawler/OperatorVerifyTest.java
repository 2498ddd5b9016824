/*
 * Walks the carrier login screen from a prefilled phone number to the crawl service: the terms
 * link, a wrong then a right service password, then the picture and SMS codes taken from the
 * server's latest mobile task. The screen finishes once status 2 is recorded. The service, built
 * by hand from the intent the screen sent, then reports status 3 carrying the task's session.
 */
package com.bravirel.app.crawler;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.bravirel.app.crawler.Activity.WebViewActivity;
import com.bravirel.app.crawler.operator.CrawlerOperatorVerifyActivity;
import com.bravirel.service.Rong360CrawlerService;
import com.qb77.wallet.core.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.CrawlerApi;
import rong360.crawler.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperatorVerifyTest {

    @Before
    public void setUp() {
        Crawl.server();
    }

    @Test
    public void carrierLoginWithPasswordAndCodesEndsInTheServiceWithTheCrawlResult() {
        CrawlerStatus status = Crawl.status("mobile", "op-1");
        // The number set on the status is what the screen prefills in its phone field.
        status.phonenum = "13800138000";
        Crawl.Recorder recorder = Crawl.start(status);
        CrawlerOperatorVerifyActivity screen = Crawl.next(CrawlerOperatorVerifyActivity.class);
        Crawl.settle();
        assertEquals("13800138000", Crawl.input(screen, "手机号").getText().toString());

        // the terms open in the crawler's web page
        TextView terms = (TextView) ((android.view.ViewGroup) screen.findViewById(R.id.checkBox)).getChildAt(1);
        terms.performClick();
        WebViewActivity page = Crawl.next(WebViewActivity.class);
        assertEquals("服务条款", Crawl.text(page, R.id.aaractivity_title));

        Crawl.input(screen, "服务密码").setText("000000");
        screen.findViewById(R.id.begin_verify).performClick();
        // The refusal arrives asynchronously, so the test waits for the dialog and dismisses it
        // before the next attempt.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("服务密码错误，请重新输入", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        Crawl.input(screen, "服务密码").setText("860921");
        screen.findViewById(R.id.begin_verify).performClick();
        Crawl.settle();
        // After the correct password, the latest mobile task holds the picture and SMS codes the
        // server expects, so the test types those in.
        CrawlerApi.Task task = CrawlerApi.latest("mobile");
        Crawl.input(screen, "图片验证码").setText(task.picCode);
        Crawl.input(screen, "短信验证码").setText(task.smsCode);
        screen.findViewById(R.id.begin_verify).performClick();
        recorder.await(2);
        assertTrue(screen.isFinishing());

        Intent service = Crawl.nextService();
        assertEquals(Rong360CrawlerService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and run here with the
        // screen's own intent.
        Robolectric.buildService(Rong360CrawlerService.class, service).create().startCommand(0, 1);
        recorder.await(3);
        assertEquals(task.session, recorder.last.sessionid);
    }
}
