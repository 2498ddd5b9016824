/*
 * Server's mailbox list for an email task: a title, tips and one entry per provider, each with its
 * name, method, type and use_webview flag.
 */
package com.bravirel.app.crawler.domin;

import com.bravirel.app.crawler.KeepInterface;

import java.io.Serializable;
import java.util.List;

public class EmailInfo implements Serializable, KeepInterface {
    public String title;
    public String tips;
    public List<EmailListEntity> list;

    /**
     * One mailbox provider; use_webview "1" logs in on the provider's web page.
     */
    public static class EmailListEntity implements Serializable, KeepInterface {
        public String name;
        public String use_webview;
        public String method;
        public String type;
    }
}
