/*
 * Queues log entries to a dedicated looper thread. The first dispatch starts the thread
 * "crawler-log" and waits until its CrawlerLogHandler exists. From then on, every entry is a
 * pooled LogMessage sent as a Message to that handler, and recycleMessage returns entries to the
 * pool once they are handled.
 */
package com.bravirel.app.crawler.Log;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.CountDownLatch;

/**
 * Hands log entries to the CrawlerLogHandler thread that writes them.
 */
class LogDispatcher {
    static final Object lock = new Object();
    private static final ArrayDeque<LogMessage> pool = new ArrayDeque<>();
    private static CrawlerLogHandler handler;

    /**
     * Synchronized on the class, so only one caller can start the thread and handler is assigned
     * only once.
     */
    static synchronized void dispatch(int level, String tag, String message, String category, Throwable throwable, Object... arguments) {
        if (handler == null) {
            // the handler binds to the looper of the thread that creates it: the log thread
            final CountDownLatch ready = new CountDownLatch(1);
            new Thread("crawler-log") {
                @Override
                public void run() {
                    Looper.prepare();
                    handler = new CrawlerLogHandler(LogStorage.loadId(), "crawler");
                    ready.countDown();
                    Looper.loop();
                }
            }.start();
            try {
                // Blocks the caller until handler is assigned; without the wait, handler could
                // still be null at sendMessage.
                ready.await();
            } catch (InterruptedException e) {
                // An interrupted wait drops this entry; the thread may still finish and set
                // handler for the next call.
                return;
            }
        }
        LogMessage lm;
        synchronized (pool) {
            // Reuses a returned entry when there is one, otherwise makes a new one.
            lm = pool.isEmpty() ? new LogMessage() : pool.poll();
        }
        lm.level = level;
        lm.tag = tag;
        lm.message = message;
        lm.category = category;
        lm.throwable = throwable;
        lm.arguments = arguments;
        handler.sendMessage(Message.obtain(handler, 221186, lm));
    }

    static void recycleMessage(LogMessage lm) {
        // Arguments and throwable are cleared so that pooled entries hold no objects; level, tag,
        // message and category are overwritten by the next dispatch.
        lm.arguments = null;
        lm.throwable = null;
        synchronized (pool) {
            pool.offer(lm);
        }
    }
}
