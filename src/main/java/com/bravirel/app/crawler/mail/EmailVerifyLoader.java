/*
 * Performs the two network calls of the mailbox login screen: loading the first verification step
 * and submitting the values of a step. Both build the request from the crawler status and the
 * given method and run it through HttpExecutor. Each sends one Message to the inherited callback.
 * On success it carries arg1 0 and the EmailVerifyInfo under data. On failure it carries arg1 -1,
 * the error code in what, the alert type in arg2 and the text under msg. Each call does nothing
 * when no callback is set.
 */
package com.bravirel.app.crawler.mail;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.bravirel.app.crawler.ApiUrls;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.EmailVerifyInfo;
import com.bravirel.app.crawler.http.ApiRequest;
import com.bravirel.app.crawler.http.HttpExecutor;
import com.bravirel.app.crawler.http.ResponseCallback;
import com.bravirel.app.crawler.http.Rong360AppException;
import com.bravirel.app.crawler.operator.CrawlerLoader;

import java.util.HashMap;
import java.util.Map;

public class EmailVerifyLoader extends CrawlerLoader {
    private static EmailVerifyLoader instance = new EmailVerifyLoader();

    @Override
    public void loadVerifyInfo(final CrawlerStatus status, final String method) {
        // No callback means nobody would receive the reply, so no request is sent.
        if (callback == null) {
            return;
        }
        HashMap<String, String> multiParams = CommonUtil.GetOpenApiParamSplit(status, method);
        HashMap<String, String> params = CommonUtil.crawlerStatustoApiParam(status);
        String url = ApiUrls.getApiUrl();
        // Obtained before sending so whichever response method fires can fill and send it.
        final Message msg = Message.obtain();
        ApiRequest request = new ApiRequest(url, params, true, false, false, multiParams);
        request.setRequestType(1);
        HttpExecutor.execute(request, new ResponseCallback<EmailVerifyInfo>() {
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
                    // -1 in arg1 is how the activity tells an error from a step reply.
                    msg.arg1 = -1;
                    msg.setData(bundle);
                    callback.sendMessage(msg);
                }
            }

            @Override
            public void onSuccess(EmailVerifyInfo info) throws Exception {
                // Checked again at reply time instead of relying on the check made before sending.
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

    @Override
    public void submitVerify(final CrawlerStatus status, final String method,Map<String, String> inputs) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> multiParams = CommonUtil.GetOpenApiParamSplit(status, method);
        Map<String, String> params = CommonUtil.crawlerStatustoApiParam(status);
        // Form values are merged over the status-derived parameters, so a form field with the same
        // name replaces the status value.
        params.putAll(inputs);
        String url = ApiUrls.getApiUrl();
        final Message msg = Message.obtain();
        ApiRequest request = new ApiRequest(url, params, true, false, false, multiParams);
        request.setRequestType(1);
        HttpExecutor.execute(request, new ResponseCallback<EmailVerifyInfo>() {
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
            public void onSuccess(EmailVerifyInfo info) throws Exception {
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", info);
                    // Submit replies use the same arg1 0 as the first load, so the activity treats
                    // each one as the next state of the same flow.
                    msg.arg1 = 0;
                    msg.setData(bundle);
                    callback.sendMessage(msg);
                }
            }
        });
    }

}
