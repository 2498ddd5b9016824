/*
 * Drives the mailbox flow screen by screen: the provider list, then either a password form or the
 * provider's web page. Crawl.next picks up the screen the previous click started, Crawl.settle
 * lets pending answers arrive, and the recorder's await calls expect the statuses in order. Status
 * 2 comes once the login succeeds and the screens finish. In the web case status 3 follows.
 */
package com.bravirel.app.crawler;

import android.app.AlertDialog;
import android.widget.ListView;

import com.bravirel.app.crawler.Activity.CrawlerWebViewActivity;
import com.bravirel.app.crawler.mail.EmailVerifyActivity;
import com.bravirel.app.crawler.mail.SelectEmailActivity;
import com.bravirel.service.Rong360CrawlerService;
import com.qb77.wallet.core.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import rong360.crawler.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailVerifyTest {

    @Before
    public void setUp() {
        Crawl.server();
    }

    @Test
    public void chosenMailboxLogsInAndHandsTheCrawlToTheService() {
        Crawl.Recorder recorder = Crawl.start(Crawl.status("email", "mail-1"));
        SelectEmailActivity list = Crawl.next(SelectEmailActivity.class);
        Crawl.settle();
        ListView providers = (ListView) list.findViewById(R.id.email_list);
        // The list offers three providers. Position 1 leads to the password form here, and
        // position 0 leads to the web login in the second test.
        assertEquals(3, providers.getAdapter().getCount());
        assertEquals("请选择接收信用卡账单的邮箱", Crawl.text(list, R.id.tips));

        providers.getAdapter().getView(1, null, providers).performClick();
        EmailVerifyActivity verify = Crawl.next(EmailVerifyActivity.class);
        Crawl.settle();
        Crawl.input(verify, "邮箱").setText("zhangsan@163.com");
        // A wrong password comes first. The refusal shows in an alert dialog, which is dismissed
        // before the retry.
        Crawl.input(verify, "密码").setText("bad");
        verify.findViewById(R.id.begin_verify).performClick();
        Crawl.settle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("邮箱或密码错误", shadowOf(notice).getMessage().toString());
        notice.dismiss();

        Crawl.input(verify, "密码").setText("mail1234");
        verify.findViewById(R.id.begin_verify).performClick();
        // After a good login both the form and the list finish, and the crawl service is the next
        // service started.
        recorder.await(2);
        Await.until(list::isFinishing);
        assertTrue(verify.isFinishing());
        assertEquals(Rong360CrawlerService.class.getName(), Crawl.nextService().getComponent().getClassName());
    }

    @Test
    public void webviewMailboxLogsInOnItsPageAndIsCrawledOverTheSocket() {
        Crawl.Recorder recorder = Crawl.start(Crawl.status("email", "mail-2"));
        SelectEmailActivity list = Crawl.next(SelectEmailActivity.class);
        Crawl.settle();
        ListView providers = (ListView) list.findViewById(R.id.email_list);
        providers.getAdapter().getView(0, null, providers).performClick();
        CrawlerWebViewActivity login = Crawl.next(CrawlerWebViewActivity.class);
        // The WebView is the first child of the content container. shadowOf on it exposes the URL
        // it loaded and the client the activity installed.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) login.findViewById(R.id.aarwbContent)).getChildAt(0);
        String url = login.getIntent().getStringExtra("url");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // the user logs in on the provider's page, which then shows the mailbox
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Finishing the login page only makes the content visible. The screen stays open.
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.aarwbContent).getVisibility());
        // A finished load of the same URL with /login replaced by /home counts as logged in:
        // status 2 arrives and the screen finishes, then status 3 follows.
        shadowOf(web).getWebViewClient().onPageFinished(web, url.replace("/login", "/home"));
        recorder.await(2);
        assertTrue(login.isFinishing());
        recorder.await(3);
    }
}
