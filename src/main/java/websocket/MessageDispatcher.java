/*
 * Decouples callers from the socket: addMessage only queues, and one daemon thread started by
 * start takes the messages in order, polls until a client is open, then encodes and sends each
 * one. setClient may swap the client at any time, and the thread reads the volatile field again on
 * each poll, so a reconnected client picks up where the old one stopped.
 */
package websocket;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends the queued messages in order over the open client; a message waits while no client is
 * open.
 */
public class MessageDispatcher {
    private final LinkedBlockingQueue<RongMessage> queue = new LinkedBlockingQueue<>();
    private volatile WsClient client;
    private Thread thread;

    public void setClient(WsClient client) {
        this.client = client;
    }

    public synchronized void start() {
        // Synchronized together with this check, so repeated calls start only one thread.
        if (thread != null) {
            return;
        }
        thread = new Thread("crawler-socket-send") {
            @Override
            public void run() {
                while (true) {
                    RongMessage message;
                    try {
                        message = queue.take();
                        WsClient current = client;
                        // The message is already out of the queue while it waits, and later
                        // messages wait behind it, so their order is kept.
                        while (current == null || !current.isOpen()) {
                            Thread.sleep(200);
                            current = client;
                        }
                        ByteBuffer frame = message.rongMessageToByte();
                        if (frame != null) {
                            current.send(frame);
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        if (MessageCodec.debug) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // A daemon thread does not keep the JVM from exiting; interrupting it ends the loop.
        thread.setDaemon(true);
        thread.start();
    }

    public void addMessage(RongMessage message) {
        // The queue is unbounded, so offer never refuses; messages added before start wait until
        // the thread runs.
        queue.offer(message);
    }
}
