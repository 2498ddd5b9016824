package com.bravirel.app.crawler.operator;

import android.app.Activity;
import android.content.Intent;

import com.bravirel.app.crawler.Activity.WebViewActivity;
import com.bravirel.app.crawler.CrawlerStatus;

/**
 * The carrier's own page for a forgotten service password; back returns to the login form.
 */
public class CrawlerOperatorForgetPwdActivity extends WebViewActivity {

    public static void start(Activity activity, CrawlerStatus status, String phone, String url) {
        Intent intent = new Intent(activity, CrawlerOperatorForgetPwdActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "忘记密码");
        intent.putExtra("crawler_status", status);
        intent.putExtra("phone_num", phone);
        activity.startActivity(intent);
    }
}
