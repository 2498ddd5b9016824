// Stand-in for lzy okhttputils' request (not served by Maven Central): a GET that runs on OkHttp 3.
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;

import java.io.IOException;

import okhttp3.Callback;
import okhttp3.Request;

public class BaseRequest {

    private final String url;
    private Object tag;

    public BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void execute(FileCallback callback) {
        callback.onBefore(this);
        Callback httpCallback = callback.asOkHttpCallback();
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).get().build();
        } catch (IllegalArgumentException e) {
            httpCallback.onFailure(null, new IOException(e));
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(httpCallback);
    }
}
