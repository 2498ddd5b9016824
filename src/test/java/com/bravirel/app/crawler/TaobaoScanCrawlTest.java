/*
 * Follows a Taobao crawl from the rule screen to the QR screen and back. The rule screen finishes
 * by itself once its answer arrives, and the QR screen shows a barcode and an open-app button. A
 * request to the backend's scan URL plays the user's scan, after which the rule screen opens
 * again. Statuses 2 and 3 then arrive, and the latest task has the pages the device fetched.
 */
package com.bravirel.app.crawler;

import android.widget.ImageView;

import com.bravirel.app.crawler.Activity.AlipayYRDVerifyActivity;
import com.bravirel.app.crawler.Activity.CrawlerAlipayVerifyActivity;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.qb77.wallet.core.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import backend.Backend;
import backend.CrawlerApi;
import rong360.crawler.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Taobao: the QR login, then the crawl the server drives over the socket (pages fetched by the
 * device, then the result).
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoScanCrawlTest {

    @Before
    public void setUp() {
        Crawl.server();
    }

    @Test
    public void scannedQrLoginThenPagesOverTheSocketEndInTheCrawlResult() throws Exception {
        Crawl.Recorder recorder = Crawl.start(Crawl.status("taobao", "tb-1"));
        CrawlerAlipayVerifyActivity rule = Crawl.next(CrawlerAlipayVerifyActivity.class);
        Crawl.settle();
        assertTrue(rule.isFinishing());

        AlipayYRDVerifyActivity qr = Crawl.next(AlipayYRDVerifyActivity.class);
        assertNotNull(((ImageView) qr.findViewById(R.id.barcode)).getDrawable());
        assertEquals("打开淘宝", Crawl.text(qr, R.id.btncode));

        // the user scans the code with the Taobao app
        OperatorInfo info = (OperatorInfo) qr.getIntent().getSerializableExtra("operatorinfo");
        // The QR value is the first hidden field of the next step in the operatorinfo extra.
        // Opening the scan URL with it marks the code as scanned, and the QR screen then finishes.
        new URL(Backend.get().address() + "/crawler/scan?qr=" + info.getNext().getHidden().get(0).getValue()).openStream().close();
        Await.until(qr::isFinishing);

        // Takes the reopened rule screen off the queue before the statuses are awaited.
        Crawl.next(CrawlerAlipayVerifyActivity.class);
        recorder.await(2);
        recorder.await(3);
        CrawlerApi.Task task = CrawlerApi.latest("taobao");
        // The device fetched two pages for this crawl, and one of them holds the item text checked
        // next.
        assertEquals(2, task.fetched.size());
        assertTrue(task.fetched.toString().contains("蓝牙耳机"));
        assertEquals(task.session, recorder.last.sessionid);
    }
}
