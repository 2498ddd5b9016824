package com.bravirel.app.crawler.http;

import android.os.Handler;
import android.os.Looper;

import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.Util.ConsoleLog;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends an ApiRequest and hands the answer to its callback on the main thread. The server answers
 * {"success":true,"result":"<JSON text>"} or {"success":false,"code":"..","msg":".."}.
 */
public class HttpExecutor {
    private static final OkHttpClient client = new OkHttpClient();

    public static <T> void execute(ApiRequest request, final ResponseCallback<T> callback) {
        Map<String, String> all = new HashMap<>();
        if (request.params != null) {
            all.putAll(request.params);
        }
        if (request.openApiParams != null) {
            all.putAll(request.openApiParams);
        }
        Request.Builder builder = new Request.Builder();
        if (!request.post) {
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                if (e.getValue() != null) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            builder.url(url.build());
        } else if (request.requestType == 1) {
            builder.url(request.url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new JSONObject(all).toString()));
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            builder.url(request.url).post(form.build());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, new Rong360AppException(-1, "网络异常，请稍后重试", e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.optBoolean("success")) {
                        String result = json.optString("result");
                        T data = result.isEmpty() ? null : CommonUtil.<T>fromJson(result, typeOf(callback));
                        deliver(callback, data, null);
                    } else {
                        int code;
                        try {
                            code = Integer.parseInt(json.optString("code"));
                        } catch (NumberFormatException e) {
                            code = -1;
                        }
                        deliver(callback, null, new Rong360AppException(code, json.optString("msg"), body));
                    }
                } catch (Exception e) {
                    deliver(callback, null, new Rong360AppException(-1, "数据异常，请稍后重试", body));
                }
            }
        });
    }

    private static Type typeOf(ResponseCallback<?> callback) {
        return ((ParameterizedType) callback.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private static <T> void deliver(final ResponseCallback<T> callback, final T data, final Rong360AppException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailure(error);
                    return;
                }
                try {
                    callback.onSuccess(data);
                } catch (Exception e) {
                    ConsoleLog.print(CrawlerManager.TAG, "onSuccess " + e);
                }
            }
        });
    }
}
