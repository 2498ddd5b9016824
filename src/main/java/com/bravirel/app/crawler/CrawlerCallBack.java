/*
 * Base listener for a task's status: onStatus forwards to onCallBack, whose default does nothing,
 * so a subclass that overrides neither hears nothing.
 */
package com.bravirel.app.crawler;

/**
 * Hears the status changes of a crawl task. The screens call onStatus; a caller overrides either
 * onStatus or onCallBack.
 */
public abstract class CrawlerCallBack implements KeepInterface {

    /**
     * Overriding onStatus without calling super keeps onCallBack from running.
     */
    public void onStatus(CrawlerStatus crawlerStatus) {
        onCallBack(crawlerStatus);
    }

    public void onCallBack(CrawlerStatus crawlerStatus) {
    }
}
