package com.bravirel.app.crawler.operator;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bravirel.app.crawler.ApiUrls;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.OperatorInfo;
import com.bravirel.app.crawler.http.ApiRequest;
import com.bravirel.app.crawler.http.HttpExecutor;
import com.bravirel.app.crawler.http.ResponseCallback;
import com.bravirel.app.crawler.http.Rong360AppException;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls a method of the crawler server for a login screen and posts the answer to the screen's
 * handler: arg1 0 with the OperatorInfo under "data"; arg1 201 when an SMS code was sent; on an
 * error arg1 and what carry the server's code and "msg" its message.
 */
public class CrawlerLoader {
    protected Handler callback;

    public void setHandler(Handler handler) {
        callback = handler;
    }

    public void setListener(Handler handler) {
        callback = handler;
    }

    public void load(CrawlerStatus status, String method, Map<String, String> params) {
        call(status, method, params, false);
    }

    public void request(CrawlerStatus status, String method, Map<String, String> params) {
        call(status, method, params, false);
    }

    public void requestSmsCode(CrawlerStatus status, String method, Map<String, String> params) {
        call(status, method, params, true);
    }

    public void loadVerifyInfo(CrawlerStatus status, String method) {
        call(status, method, null, false);
    }

    public void submitVerify(CrawlerStatus status, String method, Map<String, String> inputs) {
        call(status, method, inputs, false);
    }

    public void release() {
        callback = null;
    }

    private void call(CrawlerStatus status, String method, Map<String, String> inputs, final boolean smsCode) {
        if (callback == null) {
            return;
        }
        HashMap<String, String> openApiParams = CommonUtil.GetOpenApiParamSplit(status, method);
        HashMap<String, String> params = CommonUtil.crawlerStatustoApiParam(status);
        if (inputs != null) {
            params.putAll(inputs);
        }
        HttpExecutor.execute(new ApiRequest(ApiUrls.getApiUrl(), params, true, false, false, openApiParams), new ResponseCallback<OperatorInfo>() {
            @Override
            public void onSuccess(OperatorInfo info) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                msg.arg1 = smsCode ? 201 : 0;
                bundle.putSerializable("data", info);
                msg.setData(bundle);
                send(msg);
            }

            @Override
            protected void onFailure(Rong360AppException e) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("msg", e.getMessage());
                msg.arg1 = e.getCode();
                msg.what = e.getCode();
                msg.arg2 = e.getAlertType();
                msg.setData(bundle);
                send(msg);
            }
        });
    }

    private void send(Message msg) {
        if (callback != null) {
            callback.sendMessage(msg);
        }
    }
}
