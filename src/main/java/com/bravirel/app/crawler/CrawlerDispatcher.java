/*
 * Process-wide single-thread executor for page tasks. Tasks run one at a time in the order they
 * were added, on a thread other than the caller's. Nothing here shuts the executor down, so its
 * thread lasts as long as the process.
 */
package com.bravirel.app.crawler;

import com.bravirel.app.crawler.operator.CrawlerPageTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the page tasks the server sends over the socket, one after another, off the main thread.
 */
public class CrawlerDispatcher {
    private static final CrawlerDispatcher instance = new CrawlerDispatcher();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static CrawlerDispatcher getInstance() {
        return instance;
    }

    public void addTask(CrawlerPageTask task) {
        executor.execute(task);
    }
}
