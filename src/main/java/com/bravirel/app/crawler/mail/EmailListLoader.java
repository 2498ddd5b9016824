/*
 * Fetches the mailbox list for a crawl task, and the extra list for mailboxes that need a webview,
 * and posts each result to the inherited callback as an Android Message. Both methods build the
 * same kind of request from the crawler status and method name and run it through HttpExecutor.
 * They mark the outcome in arg1: 0 for the main list, 1 for the webview list and -1 for any error,
 * so one handler can tell the three apart. No request is made when no callback is set before the
 * call.
 */
package com.bravirel.app.crawler.mail;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.bravirel.app.crawler.ApiUrls;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.EmailInfo;
import com.bravirel.app.crawler.domin.QQEmailInfo;
import com.bravirel.app.crawler.http.ApiRequest;
import com.bravirel.app.crawler.http.HttpExecutor;
import com.bravirel.app.crawler.http.ResponseCallback;
import com.bravirel.app.crawler.http.Rong360AppException;
import com.bravirel.app.crawler.operator.CrawlerLoader;

import java.util.HashMap;
import java.util.Map;

public class EmailListLoader extends CrawlerLoader {
    public void loadEmailList(final CrawlerStatus status, final String method) {
        // Without a callback the result would have nowhere to go, so the request is skipped
        // entirely.
        if (callback == null) {
            return;
        }
        HashMap<String, String> multiParams = CommonUtil.GetOpenApiParamSplit(status, method);
        HashMap<String, String> params = CommonUtil.crawlerStatustoApiParam(status);
        String url = ApiUrls.getApiUrl();
        // The message is obtained before the request so the response callback can fill and send
        // it; its what field is set only on error, where it carries the error code.
        final Message msg = Message.obtain();
        ApiRequest request = new ApiRequest(url, params, true, false, false, multiParams);
        request.setRequestType(1);
        HttpExecutor.execute(request, new ResponseCallback<EmailInfo>() {
            @Override
            protected void onError(Rong360AppException e) {
                if (CommonUtil.DEBUG) {
                    String responseStr = e.getServerMsg();
                    Log.d(CrawlerManager.TAG, method + "error " + responseStr);
                }
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", e.getMessage());
                    msg.what = e.getCode();
                    msg.arg2 = e.getAlertType();
                    // arg1 -1 marks failure; the readable text goes in the bundle under msg and
                    // the alert type in arg2.
                    msg.arg1 = -1;
                    msg.setData(bundle);
                    callback.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(EmailInfo info) {
                // Checked again at reply time rather than relying on the check made before
                // sending.
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", info);
                    msg.arg1 = 0;
                    msg.setData(bundle);
                    callback.sendMessage(msg);
                }
            }
        });
    }

    public void loadQQEmailList(final CrawlerStatus status, final String method, String type) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> multiParams = CommonUtil.GetOpenApiParamSplit(status, method);
        Map<String, String> params = CommonUtil.crawlerStatustoApiParam(status);
        // Adds the entry's type to the status-derived parameters, replacing any type value already
        // there.
        params.put("type", type);
        String url = ApiUrls.getApiUrl();
        final Message msg = Message.obtain();
        ApiRequest request = new ApiRequest(url, params, true, false, false, multiParams);
        request.setRequestType(1);
        HttpExecutor.execute(request, new ResponseCallback<QQEmailInfo>() {
            @Override
            protected void onError(Rong360AppException e) {
                if (CommonUtil.DEBUG) {
                    String responseStr = e.getServerMsg();
                    Log.d(CrawlerManager.TAG, method + "error " + responseStr);
                }
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("msg", e.getMessage());
                    msg.what = e.getCode();
                    msg.arg2 = e.getAlertType();
                    msg.arg1 = -1;
                    msg.setData(bundle);
                    callback.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(QQEmailInfo info) throws Exception {
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", info);
                    // arg1 1 rather than 0 lets the receiving handler tell this reply from the
                    // main list reply.
                    msg.arg1 = 1;
                    msg.setData(bundle);
                    callback.sendMessage(msg);
                }
            }
        });
    }

}
