/*
 * Builds the crawler server's endpoint URLs from one base address, read from the system property
 * on every call, so a change takes effect at the next request.
 */
package com.bravirel.app.crawler;

/**
 * Addresses of the crawler server. The system property "crawler.api.server" points them at another
 * server, e.g. a local stand-in.
 */
public class ApiUrls implements KeepInterface {

    private static String server() {
        return System.getProperty("crawler.api.server", "https://crawler-api.example");
    }

    public static String getApiUrl() {
        return server() + "/crawler/api";
    }

    public static String getQueryStatusUrl() {
        return server() + "/crawler/status";
    }
}
