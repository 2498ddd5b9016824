/*
 * Feeds four remote closes with code 1006, the WebSocket code for an abnormal close, straight into
 * the manager's socketListener. It checks that a reconnect timer is left pending and that a
 * counting listener saw all four closes. reconnectTimer and reconnectTask are reached through
 * reflection. Because the manager comes from getInstance, its client, listener and static
 * connectCount are saved first and put back in finally, after any pending timer is cancelled so no
 * retry fires later.
 */
package websocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {

    @Test
    public void closesInARowEachPutTheRetryOffWithoutThrowing() throws Exception {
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
        Field timer = ConnectionManager.class.getDeclaredField("reconnectTimer");
        Field task = ConnectionManager.class.getDeclaredField("reconnectTask");
        timer.setAccessible(true);
        task.setAccessible(true);
        try {
            // each close schedules the retry again, after the longer wait: one stays pending
            for (int i = 0; i < 4; i++) {
                manager.socketListener.onClose(1006, "", true);
            }
            assertNotNull(timer.get(manager));
        } finally {
            if (timer.get(manager) != null) {
                ((Timer) timer.get(manager)).cancel();
            }
            timer.set(manager, null);
            task.set(manager, null);
            manager.client = client;
            manager.listener = listener;
            ConnectionManager.connectCount = count;
        }
        // This is asserted after the finally block, so the manager is restored even when the check
        // fails.
        assertEquals(4, closes.get());
    }
}
