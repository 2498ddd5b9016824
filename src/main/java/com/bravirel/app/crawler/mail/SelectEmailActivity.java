/*
 * Shows the list of supported mailboxes for a crawl task and reports the outcome when the screen
 * closes. onCreate asks EmailListLoader for the list. EmailListHandler takes the arg1 0 reply and
 * starts a webview list request for each entry whose use_webview is "1". The adapter is built at
 * once when no entry is flagged, or otherwise when an arg1 1 reply arrives, and that reply is
 * bound to it. A close broadcast, sent by EmailVerifyActivity after a finished login, finishes
 * this screen.
 */
package com.bravirel.app.crawler.mail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.RLog;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.EmailInfo;
import com.bravirel.app.crawler.domin.QQEmailInfo;
import com.bravirel.app.crawler.operator.BaseTitleActivity;

import rong360.crawler.R;

public class SelectEmailActivity extends BaseTitleActivity {
    private EmailListAdapter adapter;

    private TextView tipsView;
    private ListView emailListView;
    private EmailListHandler handler = new EmailListHandler();
    private EmailListLoader loader = new EmailListLoader();
    private EmailInfo emailInfo;
    private String method;
    protected CrawlerCallBack callback;
    protected CrawlerStatus status;
    public static String WEBVIEW_TYPE = "webview";
    /**
     * Registered in onCreate for the close action and unregistered in onDestroy.
     */
    CloseReceiver closeReceiver;
    public static String sharedUrl;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.aar_activity_email_list);

        tipsView = (TextView) findViewById(R.id.tips);
        emailListView = (ListView) findViewById(R.id.email_list) ;

        showLoadingMessage("加载中");
        status = (CrawlerStatus) getIntent().getSerializableExtra("crawler_status");
        if (status != null) {
            callback = CrawlerManager.getInstance().getCallback(status.taskid);
        }

        method = this.getIntent().getStringExtra("method");
        loader.setHandler(handler);
        // The list is not shown right away. The arg1 0 reply triggers the per-entry webview
        // loads, and the adapter is built when an arg1 1 reply arrives, or at once if none is made.
        loader.loadEmailList(status, method);
        RLog.stat("sdk_mail_choose", "page_start", CommonUtil.crawlerStatustoLogParam(status));
        IntentFilter intentFilter = new IntentFilter("close") ;
        closeReceiver = new CloseReceiver() ;
        registerReceiver(closeReceiver, intentFilter) ;
    }

    /**
     * 对 use_webview 为 "1" 的邮箱条目，按其 method 和 type 加载邮箱列表。
     **/
    private void openWebviewEmails(EmailInfo emailInfo) {
        boolean requested = false;
        for (EmailInfo.EmailListEntity listEntity : emailInfo.list) {
            if (listEntity.use_webview.equals("1")) {
                this.showLoading();
                loader.loadQQEmailList(status, listEntity.method, listEntity.type);
                requested = true;
            }
        }
        // requested stays false only when no entry has use_webview "1".
        if (!requested) {
            setTitleText(emailInfo.title);
            tipsView.setText(emailInfo.tips);
            adapter = new EmailListAdapter(SelectEmailActivity.this, emailInfo.list, status);
            emailListView.setAdapter(adapter);
        }
    }

    private class EmailListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.arg1 == 0) {
                // Kept in a field because a later arg1 1 reply builds the adapter from this list.
                emailInfo = (EmailInfo) msg.getData().getSerializable("data");
                openWebviewEmails(emailInfo);
            } else if (1 == msg.arg1) {
                QQEmailInfo tbEmail = (QQEmailInfo) msg.getData().getSerializable("data");
                setTitleText(emailInfo.title);
                tipsView.setText(emailInfo.tips);
                // The adapter is rebuilt on each arg1 1 reply. With two flagged entries the list
                // is built twice and ends bound to whichever reply came last.
                adapter = new EmailListAdapter(SelectEmailActivity.this, emailInfo.list, status);
                emailListView.setAdapter(adapter);
                adapter.bindQQEmailInfo(tbEmail);
            } else {
                String msgTxt = msg.getData().getString("msg");
                if (TextUtils.isEmpty(msgTxt)) {
                    msgTxt = "系统错误，请稍后重试";
                }
                Toast.makeText(SelectEmailActivity.this, msgTxt, Toast.LENGTH_LONG).show();
            }
            // Runs for every reply, including the error path.
            hideLoading();
        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    protected void onDestroy() {
        super.onDestroy();
        // The callback is only set when a status exists, so status is non-null here. When the
        // screen closes with a status other than 1 or 4, the task is reported as 5; for example, a
        // status of 0 becomes 5 and is sent to the callback.
        if (callback != null &&
                (status.status != 1 &&
                 status.status != 4)){
            status.status = 5;
            callback.onStatus(status);
        }
        // Pending replies are dropped so none run against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        loader.release();
        unregisterReceiver(closeReceiver);
    }

    public static void launch(Context context, CrawlerStatus status,String method) {
        Intent intent = new Intent(context, SelectEmailActivity.class);
        intent.putExtra("method", method);
        intent.putExtra("crawler_status", status);

        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    class CloseReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the close action finishes this screen.
            finish();
        }
    }

    /**
     * Sends the action that CloseReceiver listens for; EmailVerifyActivity calls this once login
     * completes.
     */
    public static void sendCloseBroadcast(Context context) {
        Intent intent = new Intent("close") ;
        context.sendBroadcast(intent);
    }
}
