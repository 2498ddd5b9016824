/*
 * Moves OkHttp's background-thread callbacks onto the main thread: both transport failures and
 * responses are handled in Runnables posted to a main-looper Handler. For a 200 response with a
 * body, the body is read on the calling thread first. Then, on the main thread, any JSESSIONID
 * cookie for the base host is stored, the body is parsed as JSON, and either onResponse(result) or
 * onFailure(code, msg) is called. The default onFailure(String, String) shows a toast chosen by
 * code, and subclasses supply onResponse.
 */
package com.qb77.wallet.http;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qb77.wallet.Global;
import com.qb77.wallet.util.Logger;
import com.qb77.wallet.util.UIUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 对网络请求的二次封装，对结果进行解析
 */
public abstract class OkhttpCallback implements Callback {
    /**
     * Shared by all instances and bound to the main looper, so posted work runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onFailure(Call call, IOException e) {
        // 访问失败
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Transport failures use code "-1", which the default handler maps to the timeout
                // toast.
                onFailure("-1", e.toString());
            }
        });
    }

    @Override
    public void onResponse(Call call, final Response response) {
        // 访问成功, 成功回调
        String body = null;
        Exception readError = null;
        // ResponseBody.string() does I/O and can be consumed only once, so it runs here off the
        // main thread; a read exception is saved and rethrown inside the Runnable so that it
        // reaches the same catch.
        if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
            try {
                body = response.body().string();
            } catch (Exception e) {
                readError = e;
            }
        }
        final String bodyString = body;
        final Exception bodyError = readError;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful() && response.code() == 200 && response.body() != null) {
                    // Cookies are saved only when the response host occurs in URL_BASE, and only
                    // Set-Cookie values containing JSESSIONID; if several match, the last one is
                    // kept.
                    if (HttpConstants.URL_BASE.contains(response.request().url().host())) {
                        List<String> cookieList = response.headers("Set-Cookie");
                        if (cookieList != null) {
                            for (String str : cookieList) {
                                if (!TextUtils.isEmpty(str) && str.contains("JSESSIONID")) {
                                    Global.setCookie(str);
                                }
                            }
                        }
                    }

                    try {
                        if (bodyError != null) {
                            throw bodyError;
                        }
                        JSONObject obj = new JSONObject(bodyString);
                        // Success means "success" is true or "code" is "000":
                        // {"code":"000","result":"x"} calls onResponse("x"), while
                        // {"code":"-111","msg":"m"} calls onFailure("-111","m") and then sends the
                        // login broadcast.
                        if (obj.optBoolean("success") || "000".equals(obj.optString("code"))) {
                            Logger.i(obj.optString("result"));
                            onResponse(obj.optString("result"));
                        } else {
                            String code = obj.optString("code");
                            String msg = obj.optString("msg");
                            onFailure(code, msg);
                            // 重定向登录
                            if (code.equals("-111")) {
                                // Local broadcast with action "activity" and extra type=goLogin,
                                // sent after the failure callback has run.
                                Intent intent = new Intent("activity");
                                intent.putExtra("type", "goLogin");
                                Global.getLocalBroadcastManager().sendBroadcast(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Body read errors and JSON parse failures both surface as code "500", so
                        // the default handler shows the server-error toast.
                        onFailure("500", e.getMessage());
                    }
                } else {
                    // Non-200 or bodyless responses pass the HTTP status, so a 404 shows the
                    // server-error toast.
                    onFailure(String.valueOf(response.code()), response.message());
                }
            }
        });
    }

    /**
     * Receives the "result" field as a string, "" when it is absent, and is always called on the
     * main thread.
     */
    public abstract void onResponse(String result);


    /**
     * 统一的错误代码处理
     *
     * @param errorCode
     * @param errorMsg
     */
    public void onFailure(String errorCode, String errorMsg) {
        // Subclasses may override this: "-1" shows the timeout toast, "500" and "404" show the
        // server-error toast, "1019" shows nothing, and any other code shows errorMsg itself.
        Logger.i("errorCode = " + errorCode + "errorMsg = " + errorMsg);
        switch (errorCode) {
            case "-1":
                UIUtils.showToast("网络连接超时");
                break;
            case "500":
            case "404":
                UIUtils.showToast("服务器异常");
                break;
            case "1019":
                break;
            default:
                UIUtils.showToast(errorMsg);
                break;
        }
    }
}
