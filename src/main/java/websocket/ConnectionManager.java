/*
 * Keeps one WebSocket client for the app and turns its events into reconnects and listener calls.
 * On open it hands the client to the dispatcher, starts it and clears any pending reconnect. On
 * close it forwards the event, drops the client and schedules a reconnect whose delay grows by
 * five seconds per close since the last open. Outgoing messages get a sequential id if they have
 * none and are queued on the dispatcher. setListener must be called before the first message or
 * close arrives, because both callbacks call the listener directly.
 */
package websocket;

import android.content.Context;

import com.bravirel.app.crawler.Util.CommonUtil;

import java.net.URI;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectionManager {

    private static ConnectionManager instance;

    MessageDispatcher dispatcher;

    WsClient client;



    SocketListener listener;

    /**
     * Listener given to every WsClient this class builds; it runs the reconnect and dispatcher
     * logic before or after passing events on.
     */
    SocketListener socketListener = new SocketListener() {
        @Override
        public void onMessage(RongMessage rongMessage) {
            listener.onMessage(rongMessage);
        }

        @Override
        public void onOpen() {

            // A successful open resets the backoff, so the next close waits 5 seconds again.
            connectCount = 0;

            dispatcher.setClient(client);
            dispatcher.start();

            if (reconnectTask != null) {
                reconnectTask.cancel();
                reconnectTask = null;
            }
            if (reconnectTimer != null) {
                reconnectTimer.cancel();
                reconnectTimer = null;
            }
        }

        @Override
        public void onError() {

        }

        @Override
        public void onClose(int i, String s, boolean b) {
            listener.onClose(i,s,b);

            // Clearing the client lets reconnect() pass its null check and build a fresh one.
            client = null;
            connectCount++;


            // Example: after the third close with no open between, connectCount is 3 and the delay
            // is 15000 ms.
            final int delay = connectCount * 5 * 1000;

            //重连 间隔逐次增加
            if (reconnectTimer != null) {
                // Any earlier timer is dropped so only one reconnect is pending at a time.
                reconnectTimer.cancel();
                reconnectTimer = null;
                reconnectTask = null;
            }
            if (reconnectTimer == null) {
                reconnectTimer = new Timer();
                if (reconnectTask == null) {
                    reconnectTask = new TimerTask() {// TimerTask 是个抽象类,实现了Runable接口
                        public void run() {
                            ConnectionManager.this.reconnect();
                            reconnectTimer.cancel();
                            reconnectTimer = null;
                            reconnectTask = null;
                        }
                    };
                } else {
                    reconnectTask.cancel();
                }

                // The task cancels its own timer after its first run, so the repeat period does
                // not produce a second attempt from this timer.
                reconnectTimer.schedule(reconnectTask, delay, delay);

            } else {
                reconnectTimer.cancel();
                reconnectTimer = null;
                reconnectTask = null;
            }
        }



    };
    private Timer reconnectTimer;
    private TimerTask reconnectTask;
    /**
     * Static and public, so it counts closes across the whole process; only onOpen resets it.
     */
    public static int connectCount;

    private int messageId = 0;

    public  void setListener(SocketListener listener) {
        this.listener = listener;
    }

    private ConnectionManager(Context context) {
        // The application context is stored for MessageCodec, not the Context passed in.
        MessageCodec.appContext = context.getApplicationContext();
        dispatcher = new MessageDispatcher();
    }

    /**
     * Builds a client only when none exists; any exception, such as a malformed URI, is swallowed
     * and leaves client null, so reconnect() then skips connect().
     */
    private void createClient() {
        try {
            if (client == null) {

                String cookie = "";
                String device_id = CommonUtil.getUUID();
                cookie += "device_id=" + device_id + ";";
                String socket_id = CommonUtil.getSocketID();
                cookie += "socket_id=" + socket_id + ";";
                // The header looks like "device_id=<uuid>;socket_id=<id>;version=1.0.1".
                cookie += "version=" + "1.0.1";

                HashMap<String,String > map = new HashMap();
                map.put("cookie", cookie);

				// The server address can be overridden with the crawler.ws.url system property.
				client = new WsClient(socketListener, new URI(System.getProperty("crawler.ws.url", "wss://appws.example:8080")),
                        new org.java_websocket.drafts.Draft_6455(),
                        map,WsClient.CONNECT_TIMEOUT);
            }
        } catch (Exception e) {
            if (MessageCodec.debug) e.printStackTrace();
        }
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static ConnectionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager(context);
                }
            }
        }
        return instance;
    }

    public void reconnect() {
        // Runs on a new thread so the caller is not blocked by client setup and connect.
        new Thread() {
            public void run() {
                if (client != null) {
                    return;
                }
                createClient();
                if (client != null) {
                    client.connect();
                }
            }
        }.start();
    }


    public void send(RongMessage rongMessage) {
        // Only messages still at the default -1 get an id; the first two such messages get 1 and
        // 2.
        if (rongMessage.sendid == -1) {
            messageId++;
            rongMessage.sendid = messageId;
        }
        dispatcher.addMessage(rongMessage);
    }
}
