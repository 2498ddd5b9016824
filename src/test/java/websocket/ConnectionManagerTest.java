package websocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    @Test
    public void closesInARowEachScheduleOrCancelTheRetryWithoutThrowing() {
        ConnectionManager manager = ConnectionManager.getInstance(RuntimeEnvironment.getApplication());
        // the crawls' own connection and listener come back afterwards
        WsClient client = manager.client;
        SocketListener listener = manager.listener;
        int count = ConnectionManager.connectCount;
        AtomicInteger closes = new AtomicInteger();
        manager.setListener(new SocketListener() {
            public void onMessage(RongMessage msg) {
            }

            public void onOpen() {
            }

            public void onError() {
            }

            public void onClose(int code, String reason, boolean remote) {
                closes.incrementAndGet();
            }
        });
        try {
            // a retry is scheduled, cancelled, scheduled again, and cancelled: none fires here
            for (int i = 0; i < 4; i++) {
                manager.socketListener.onClose(1006, "", true);
            }
        } finally {
            manager.client = client;
            manager.listener = listener;
            ConnectionManager.connectCount = count;
        }
        assertEquals(4, closes.get());
    }
}
