/*
 * Checks under Robolectric that starting a crawl for each type opens the matching verify screen
 * with the expected extras. It also checks that the callback registered for a task passes statuses
 * back to the caller's recorder. Each Crawl.start is followed by exactly one read of the next
 * started activity, so the assertions depend on that pairing and on its order.
 */
package com.bravirel.app.crawler;

import android.content.Intent;

import com.bravirel.app.crawler.Activity.CrawlerAlipayVerifyActivity;
import com.bravirel.app.crawler.mail.SelectEmailActivity;
import com.bravirel.app.crawler.operator.CrawlerOperatorVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrawlerManagerTest {

    @Before
    public void setUp() {
        Crawl.server();
    }

    private Intent started() {
        // Takes the next intent off Robolectric's queue of started activities. Each call consumes
        // one, so an extra call between starts would pair an intent with the wrong type.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachTypeStartsItsScreenAndTheTaskCallbackHearsEveryStatus() {
        Crawl.Recorder mobile = Crawl.start(Crawl.status("mobile", "m-1"));
        Intent intent = started();
        assertEquals(CrawlerOperatorVerifyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("crawler.api.mobile.sdkGetLoginRule", intent.getStringExtra("method"));

        Crawl.start(Crawl.status("email", "e-1"));
        assertEquals(SelectEmailActivity.class.getName(), started().getComponent().getClassName());

        // Alipay and Taobao share one screen. Only the module extra and the method built from the
        // type tell them apart, e.g. taobao gives crawler.api.taobao.sdkGetLoginRule.
        for (String type : new String[]{"alipay", "taobao"}) {
            Crawl.start(Crawl.status(type, type + "-1"));
            intent = started();
            assertEquals(CrawlerAlipayVerifyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getStringExtra("module"));
            assertEquals("crawler.api." + type + ".sdkGetLoginRule", intent.getStringExtra("method"));
        }

        // the screens call onStatus; a caller that overrides onCallBack hears it
        CrawlerStatus status = Crawl.status("mobile", "m-1");
        status.status = 2;
        // The callback is looked up by the task id m-1 given at the first start, so the first
        // recorder, not a later one, must get 2 as its first entry.
        CrawlerManager.getInstance().getCallback("m-1").onStatus(status);
        assertEquals(2, (int) mobile.statuses.get(0));
    }
}
