package com.bravirel.app.crawler.domin;

import com.bravirel.app.crawler.KeepInterface;

import java.io.Serializable;

/**
 * A server answer on the login screens: the task session, links and texts, and either the next
 * step, a new image code, or how the crawl goes on (crawler_way "6" the server crawls and the
 * service polls, "7" the screen polls) and its result (crawler_status "2" done, "3"/"4" failed).
 */
public class OperatorInfo implements Serializable, KeepInterface {
    public String session;
    public String tips;
    public String prompt;
    public String unauthorable_url;
    public String user_protocol_url;
    public String find_password_url;
    public String can_find_passsword;
    public String is_operator;
    public String pic_code;
    public String crawler_way;
    public String crawler_status;
    public String crawl_source;
    public String load_msg;
    public String module;
    public String url_scheme;
    public String msg;
    public String status;
    private NextEntity next;

    public NextEntity getNext() {
        return next;
    }
}
