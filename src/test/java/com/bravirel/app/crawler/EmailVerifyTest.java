package com.bravirel.app.crawler;

import android.app.AlertDialog;
import android.widget.ListView;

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
        assertEquals(3, providers.getAdapter().getCount());
        assertEquals("请选择接收信用卡账单的邮箱", Crawl.text(list, R.id.tips));

        providers.getAdapter().getView(1, null, providers).performClick();
        EmailVerifyActivity verify = Crawl.next(EmailVerifyActivity.class);
        Crawl.settle();
        Crawl.input(verify, "邮箱").setText("zhangsan@163.com");
        Crawl.input(verify, "密码").setText("bad");
        verify.findViewById(R.id.begin_verify).performClick();
        Crawl.settle();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("邮箱或密码错误", shadowOf(notice).getMessage().toString());
        notice.dismiss();

        Crawl.input(verify, "密码").setText("mail1234");
        verify.findViewById(R.id.begin_verify).performClick();
        recorder.await(2);
        Await.until(list::isFinishing);
        assertTrue(verify.isFinishing());
        assertEquals(Rong360CrawlerService.class.getName(), Crawl.nextService().getComponent().getClassName());
    }
}
