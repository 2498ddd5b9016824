/*
 * Server reply about a task's crawl, keyed by session; crawler_status is a string, so it is
 * compared as text, such as "2".
 */
package com.bravirel.app.crawler.domin;

import com.bravirel.app.crawler.KeepInterface;

import java.io.Serializable;

/**
 * The state of a task's crawl: crawler_status "1" running, "2" done, "3"/"4" failed.
 */
public class CrawlerResult implements Serializable, KeepInterface {
    public String session;
    public String crawler_status;
}
