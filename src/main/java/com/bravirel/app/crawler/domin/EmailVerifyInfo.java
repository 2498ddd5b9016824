/*
 * Server reply describing an email login form: texts to show, the supported mails, an optional
 * picture code, the crawl way and the next step.
 */
package com.bravirel.app.crawler.domin;

import com.bravirel.app.crawler.KeepInterface;

import java.io.Serializable;

public class EmailVerifyInfo implements Serializable, KeepInterface {
    public String protocol_url;
    public String tips;
    public String button_text;
    public String support_mails;
    public NextEntity next;
    public String pic_code;
    public String crawler_way;
}
