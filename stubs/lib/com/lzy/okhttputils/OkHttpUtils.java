// Stand-in for lzy's okhttputils (not served by Maven Central): GET downloads through OkHttp 3,
// with the callbacks on the main thread.
package com.lzy.okhttputils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient sClient;
    private static Handler sDelivery;

    public static synchronized void init(Application application) {
        if (sClient == null) {
            sClient = new OkHttpClient();
            sDelivery = new Handler(Looper.getMainLooper());
        }
    }

    public static BaseRequest get(String url) {
        init(null);
        return new BaseRequest(url);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        return sClient;
    }

    public static Handler getDelivery() {
        return sDelivery;
    }
}
