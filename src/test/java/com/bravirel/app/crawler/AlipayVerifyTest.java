/*
 * Robolectric tests of the verify screen against the backend that the crawler server property
 * names. One test walks a password and SMS-code login through a wrong and then a good password
 * until the crawl reports status 3. The other checks that a form handed over as operator info is
 * not hidden behind the loading dialog.
 */
package com.bravirel.app.crawler;

import com.bravirel.app.crawler.Activity.CrawlerAlipayVerifyActivity;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.CrawlerApi;
import rong360.crawler.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlipayVerifyTest {

    @Before
    public void setUp() {
        // Points the crawler's server property at the test backend before any crawl starts.
        Crawl.server();
    }

    @Test
    public void alipayPasswordAndSmsLoginPollsUntilTheCrawlIsDone() {
        Crawl.Recorder recorder = Crawl.start(Crawl.status("alipay", "ali-1"));
        CrawlerAlipayVerifyActivity screen = Crawl.next(CrawlerAlipayVerifyActivity.class);
        Crawl.settle();

        Crawl.input(screen, "账户名").setText("zhangsan@example.com");
        Crawl.input(screen, "登录密码").setText("wrong-pass");
        screen.findViewById(R.id.begin_verify).performClick();
        Crawl.settle();
        assertEquals("账户名或登录密码不正确", ShadowToast.getTextOfLatestToast());

        Crawl.input(screen, "登录密码").setText("ali12345");
        screen.findViewById(R.id.begin_verify).performClick();
        Crawl.settle();
        // The SMS code is read back from what the backend last issued for this crawl type.
        Crawl.input(screen, "短信验证码").setText(CrawlerApi.latest("alipay").smsCode);
        screen.findViewById(R.id.begin_verify).performClick();

        // Waits until the callback has heard status 3; the first status heard must be 2, and by
        // then the screen must be finishing.
        recorder.await(3);
        assertEquals(2, (int) recorder.statuses.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLoginFormHandedOnByTheQrPageIsNotCoveredByTheLoadingDialog() {
        OperatorInfo info = new Gson().fromJson("{\"next\":{\"method\":\"crawler.api.alipay.login\","
                + "\"param\":[{\"type\":3,\"key\":\"username\",\"title\":\"账户名\"}]}}", OperatorInfo.class);
        CrawlerAlipayVerifyActivity.startWithOperatorInfo(RuntimeEnvironment.getApplication(), info, Crawl.status("alipay", "ali-2"));
        CrawlerAlipayVerifyActivity screen = Crawl.next(CrawlerAlipayVerifyActivity.class);

        Crawl.input(screen, "账户名").setText("zhangsan@example.com");
        // Only the absence of a visible loading dialog is checked, after the form's field was
        // found and filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
