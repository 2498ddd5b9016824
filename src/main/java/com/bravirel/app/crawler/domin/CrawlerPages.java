/*
 * Container for Crawlerpage, a fetch order whose url, method, header map and body describe one
 * HTTP request to make from the device, tagged by sendid.
 */
package com.bravirel.app.crawler.domin;

import com.bravirel.app.crawler.KeepInterface;

import java.io.Serializable;
import java.util.Map;

public class CrawlerPages implements Serializable, KeepInterface {

    /**
     * A page the server wants fetched from the device; the answer goes back with sendid as its
     * feedback id.
     */
    public static class Crawlerpage implements Serializable, KeepInterface {
        public String url;
        public String method;
        public Map<String, String> header;
        public String body;
        public int sendid;
    }
}
