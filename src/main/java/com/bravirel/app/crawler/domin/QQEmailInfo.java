package com.bravirel.app.crawler.domin;

import com.bravirel.app.crawler.KeepInterface;

import java.io.Serializable;

/**
 * The web login of a mailbox provider whose entry has use_webview "1".
 */
public class QQEmailInfo implements Serializable, KeepInterface {
    public String type;
    public String title;
    public String url;
    public LoginSuccessRuleData login_rule;
}
