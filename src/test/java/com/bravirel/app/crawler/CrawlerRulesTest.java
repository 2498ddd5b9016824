/*
 * Works the layers under the crawl screens without any UI: a RongCallBack fed socket messages,
 * loaders answering through a Handler on the main looper, the crawl service built and started by
 * hand, and the frame codec. Answers are copied with Message.obtain because Android recycles a
 * Message once handleMessage returns. Each step waits with Await.until on the answer count before
 * the next request, so the order of requests is part of what is tested.
 */
package com.bravirel.app.crawler;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bravirel.app.crawler.domin.OperatorInfo;
import com.bravirel.app.crawler.mail.EmailVerifyLoader;
import com.bravirel.app.crawler.operator.CrawlerLoader;
import com.bravirel.app.crawler.operator.RongCallBack;
import com.bravirel.service.Rong360CrawlerService;
import com.qb77.wallet.core.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import websocket.MessageCodec;
import websocket.RongMessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The rules the crawl screens rest on: how results map to statuses, how the server's answers reach
 * a screen's handler, and the socket frames.
 */
@RunWith(RobolectricTestRunner.class)
public class CrawlerRulesTest {

    @Before
    public void setUp() {
        Crawl.server();
    }

    @Test
    public void socketResultsAndServiceQueriesMapToDoneOrFailed() {
        CrawlerStatus status = Crawl.status("mobile", "rules-1");
        Crawl.Recorder recorder = Crawl.start(status);
        // The socket callback is built from the same status the recorder was started with, which
        // is how its updates reach that recorder.
        RongCallBack socket = new RongCallBack(status);
        for (String result : new String[]{"2", "3", "4"}) {
            RongMessage message = new RongMessage();
            message.msgtype = 20002;
            message.mdata = ("{\"session\":\"s\",\"crawler_status\":\"" + result + "\"}").getBytes(StandardCharsets.UTF_8);
            socket.onMessage(message);
        }
        // Three results give three statuses in order: result 2 is recorded as 3, while results 3
        // and 4 both come through as 4.
        assertEquals("[3, 4, 4]", recorder.statuses.toString());

        // a mailbox whose crawl fails: the service reports status 4 with error 1004
        CrawlerStatus mail = Crawl.status("email", "rules-2");
        // The session id is set before the status goes to the loader and, below, into the
        // service's intent.
        mail.sessionid = "rules-session";
        Crawl.Recorder mailRecorder = Crawl.start(mail);
        List<Message> answers = new ArrayList<>();
        CrawlerLoader loader = new EmailVerifyLoader();
        loader.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(Message.obtain(msg));
            }
        });
        Map<String, String> login = new HashMap<>();
        login.put("email", "lisi@126.com");
        login.put("password", "mail5678");
        loader.submitVerify(mail, "crawler.api.email.login", login);
        // The service is started only after the loader's login answer has arrived, which keeps the
        // login ahead of the service run.
        Await.until(() -> answers.size() == 1);
        Bundle bundle = new Bundle();
        // The status travels as a Bundle stored under "status", which itself holds the status
        // under "status", so both keys must match.
        bundle.putSerializable("status", mail);
        Intent intent = new Intent().putExtra("status", bundle);
        // startCommand(0, 1) passes no flags and start id 1 after create, the way a single
        // startService call would run it.
        Robolectric.buildService(Rong360CrawlerService.class, intent).create().startCommand(0, 1);
        mailRecorder.await(4);
        // await(4) blocks until status 4 is recorded. last then holds that status, so its error
        // code can be read.
        assertEquals(1004, mailRecorder.last.errorcode);
    }

    @Test
    public void serverAnswersReachTheHandlerWithTheirCodes() {
        CrawlerStatus status = Crawl.status("mobile", "rules-3");
        List<Message> answers = new ArrayList<>();
        CrawlerLoader loader = new CrawlerLoader();
        loader.setListener(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answers.add(Message.obtain(msg));
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("cellphone", "13800138000");
        // load fetches the login rule. The first answer has arg1 0 and an OperatorInfo under
        // "data" whose next step names the method used for the password.
        loader.load(status, "crawler.api.mobile.sdkGetLoginRule", params);
        Await.until(() -> answers.size() == 1);
        OperatorInfo rule = (OperatorInfo) answers.get(0).getData().getSerializable("data");
        assertEquals(0, answers.get(0).arg1);
        assertNotNull(rule.getNext());

        // Later requests carry the session that the rule answer returned.
        status.sessionid = rule.session;
        params.put("password", "000000");
        loader.request(status, rule.getNext().getMethod(), params);
        Await.until(() -> answers.size() == 2);
        Message refused = answers.get(1);
        // A refused password comes back with the server's code in both arg1 and what, and the
        // server's text under "msg".
        assertEquals(506012, refused.arg1);
        assertEquals(506012, refused.what);
        assertEquals("服务密码错误，请重新输入", refused.getData().getString("msg"));

        params.put("password", "860921");
        // The correct password gives a third answer. Only then is the SMS code requested, and that
        // fourth answer carries 201 in arg1.
        loader.request(status, rule.getNext().getMethod(), params);
        Await.until(() -> answers.size() == 3);
        loader.requestSmsCode(status, "crawler.api.mobile.sendSms", new HashMap<String, String>());
        Await.until(() -> answers.size() == 4);
        assertEquals(201, answers.get(3).arg1);

        // a released loader hands nothing on
        loader.release();
        // After release the load must hand nothing on. Crawl.settle lets pending work run, and a
        // count still at 4 shows no answer was delivered.
        loader.load(status, "crawler.api.mobile.sendSms", params);
        Crawl.settle();
        assertEquals(4, answers.size());
    }

    @Test
    public void framesDecodeBackToTheMessageTheyWereMadeFrom() {
        // The round trip runs once uncompressed and once compressed. Every header field and the
        // payload must come back equal.
        for (byte compress : new byte[]{0, 1}) {
            RongMessage message = new RongMessage();
            message.isCompress = compress;
            message.isEncry = 1;
            message.protcolType = 2;
            message.msgtype = 20002;
            message.sendid = 7;
            message.feebackid = 123456;
            message.mdata = "{\"crawler_status\":\"2\"}".getBytes(StandardCharsets.UTF_8);
            RongMessage back = MessageCodec.parse(message.rongMessageToByte());
            assertEquals(1, back.isEncry);
            assertEquals(compress, back.isCompress);
            assertEquals(2, back.protcolType);
            assertEquals(20002, back.msgtype);
            assertEquals(7, back.sendid);
            assertEquals(123456, back.feebackid);
            assertArrayEquals(message.mdata, back.mdata);
        }
        // only bit 0 of the flag byte tells encryption
        byte[] frame = new byte[14];
        // 0x10 sets bit 4 and leaves bit 0 clear, so an otherwise zeroed 14-byte frame must parse
        // as not encrypted.
        frame[0] = 0x10;
        assertEquals(0, MessageCodec.parse(ByteBuffer.wrap(frame)).isEncry);
    }
}
