/*
 * Server reply for a web login: session becomes the task's sessionid, url and title open the web
 * screen, tips show as the security hint, and the rules are read by their type.
 */
package com.bravirel.app.crawler.domin;

import com.bravirel.app.crawler.KeepInterface;

import java.io.Serializable;
import java.util.List;

/**
 * How a web login goes: the page to open and the rules that read it. Rule type "1": url_regex
 * matches the page reached after a login; "2": url_regex finds the QR text in the page source
 * (regex_group picks the group); "3": container_url_regex matches a page the user has to act on.
 */
public class LoginSuccessRuleData implements Serializable, KeepInterface {
    public String session;
    public String url;
    public String title;
    public String tips;
    public String protocol_url;
    /**
     * When this is null or empty, no page counts as a finished login in CrawlerWebViewActivity.
     */
    public List<Additional_rule> additional_rule;

    public static class Additional_rule implements Serializable, KeepInterface {
        public String type;
        public String container_url_regex;
        public String url_regex;
        public String regex_group;
    }
}
