/*
 * Serializable record of one crawl task that travels in Intents between screens and is changed in
 * place to report progress. status, errorcode and errormsg are set together before each callback.
 * Extra parameters live in a map made on first use.
 */
package com.bravirel.app.crawler;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One crawl task as the caller starts it and as the screens report it back.
 * status: 1 session obtained, 2 login done (crawling), 3 crawl finished, 4 failed, 5 left by the user.
 */
public class CrawlerStatus implements Serializable, KeepInterface {
    public String taskid;
    public String type;
    public String privatekey;
    public String merchant_id;
    public String appname;
    public String biz_bu;
    public String sessionid;
    public String real_name;
    public String id_card;
    public String cellphone;
    public String phonenum;
    public String name;
    public String idCard;
    public boolean bPhoneSupportChange;
    public int status;
    public int errorcode;
    public String errormsg;
    private HashMap<String, String> extraParams;

    /**
     * Creates the map on first use, so callers can put into it without a null check; every later
     * call returns the same map.
     */
    public HashMap<String, String> obtainExtraParams() {
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        return extraParams;
    }
}
