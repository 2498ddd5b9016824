/*
 * Builds HTTP requests to paths appended to HttpConstants.URL_BASE and enqueues them on the shared
 * OkHttp client from OkhttpSingleton. Every request starts from getRequestBuilder, which adds the
 * appId, Cookie and loginToken headers read from Global at call time. GET parameters become a
 * query string, and JSON or string bodies are posted with HttpConstants.MEDIA_TYPE. The form
 * variants copy each JSON key into a form body and then append loginToken and appId fields. The
 * Map, orderId and empty-parameter overloads all end in postAsyncWithParamJson.
 */
package com.qb77.wallet.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qb77.wallet.Global;
import com.qb77.wallet.util.CacheManager;
import com.qb77.wallet.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HttpUtils {
    /**
     * Scratch buffer reused by resetQueryString; it is touched only inside synchronized static
     * methods, so concurrent callers take turns on the class lock instead of interleaving appends.
     */
    private static StringBuilder mStringBuilder = new StringBuilder("");

    /**
     * A new builder is made for each request, so the headers carry the cookie and token Global
     * holds at that moment.
     */
    private static Request.Builder getRequestBuilder() {
        Request.Builder builder = new Request.Builder();
        builder.addHeader("appId", "2");
        builder.addHeader("Cookie", Global.getCookie());
        builder.addHeader("loginToken", Global.getUserToken());
        return builder;
    }

    /**
     * The callback given here runs on OkHttp's background thread unless it re-posts itself, as
     * OkhttpCallback does.
     */
    public static void getAsync(String postfix, @NonNull JSONObject object, Callback callback) {
        String url = resetGetUrl(HttpConstants.URL_BASE + postfix, object);

        Request request = getRequestBuilder().url(url).get().build();
        Call call = OkhttpSingleton.getInstance().okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * 重置URL
     * <p/>
     * http://host:port/xxx/xxx
     * http://host:port/xxx/xxx?key1=value1
     */
    public static synchronized String resetGetUrl(String urlPrefix, JSONObject object) {
        String queryString = resetQueryString(object);

        if (TextUtils.isEmpty(queryString)) {
            return urlPrefix;
        } else {
            if (urlPrefix.contains("?")) {
                return urlPrefix + "&" + queryString;
            } else {
                return urlPrefix + "?" + queryString;
            }
        }
    }

    /**
     * key1=value1&key2=value2
     *
     * @param object
     */
    private static synchronized String resetQueryString(JSONObject object) {
        // A null or key-less object gives "", which resetGetUrl treats as having no query.
        if (object == null || object.length() == 0) {
            return "";
        }
        // The buffer keeps its text between calls, so it is cleared first; otherwise the previous
        // call's pairs would end up in this URL.
        if (mStringBuilder.length() > 0) {
            mStringBuilder.delete(0, mStringBuilder.length());
        }

        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each pair is written with a trailing "&", and values take their string form through
            // optString.
            mStringBuilder.append(key + "=" + object.optString(key) + "&");
        }
        // Drops the last "&": {"a":1,"b":2} builds "a=1&b=2&" and returns "a=1&b=2", with pairs in
        // the iterator's order.
        return mStringBuilder.substring(0, mStringBuilder.length() - 1);
    }

    /**
     * Serializes the object with toString and posts it as the raw body through the String
     * overload.
     */
    public static void bodyAsync(String postfix, @NonNull JSONObject object, Callback callback) {
        bodyAsync(postfix, object.toString(), callback);
    }

    public static void bodyAsync(String postfix, @NonNull String bodyString, Callback callback) {
        String postBody = bodyString;
        // Unlike the form variants, no loginToken or appId field is added to the body; they arrive
        // only as headers.
        Request request = getRequestBuilder().url(HttpConstants.URL_BASE + postfix).post(RequestBody.create(HttpConstants.MEDIA_TYPE, postBody)).build();

        Call call = OkhttpSingleton.getInstance().okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * Takes a plain okhttp3 Callback, so nothing here parses the response or moves it to the main
     * thread.
     */
    public static void postAsync(String postfix, @NonNull JSONObject object, Callback callback) {
        FormBody.Builder builder = new FormBody.Builder();

        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            builder.add(key, object.optString(key));
        }
        // The token and appId go both in the form and in the headers; if object already holds
        // these keys, FormBody.Builder keeps both fields of each name.
        builder.add("loginToken", Global.getUserToken());
        builder.add("appId", "2");
        RequestBody body = builder.build();

        Request request = getRequestBuilder().url(HttpConstants.URL_BASE + postfix).post(body).build();
        Call call = OkhttpSingleton.getInstance().okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * 参数为map的时候的封装，将map转换为json对象。
     *
     * @param url
     * @param paramsMap
     * @param callback
     */
    public static void postAsync(String url, @NonNull Map paramsMap, OkhttpCallback callback) {
        // Because callback is an OkhttpCallback, overload resolution picks the OkhttpCallback
        // variant, which ends in postAsyncWithParamJson.
        postAsync(url, new JSONObject(paramsMap), callback);
    }

    public static void postAsyncWithOrderId(String url, @NonNull Map paramsMap, OkhttpCallback callback) {
        // Puts the cached current order id into the caller's own map, replacing any orderId entry
        // the map held.
        paramsMap.put("orderId", CacheManager.getCache().getCurrentOrderId());
        postAsync(url, new JSONObject(paramsMap), callback);
    }

    public static void postAsyncWithOrderId(String url, OkhttpCallback callback) {
        Map paramsMap = new HashMap();
        // Builds a new map that holds only orderId.
        paramsMap.put("orderId", CacheManager.getCache().getCurrentOrderId());
        postAsync(url, new JSONObject(paramsMap), callback);
    }

    /**
     * 请求为空的时候
     *
     * @param url
     * @param callback
     */
    public static void postAsync(String url, OkhttpCallback callback) {
        // The posted form carries only the loginToken and appId fields.
        postAsync(url, new JSONObject(), callback);
    }

    /**
     * 参数为JSONObject时候调用
     *
     * @param postfix
     * @param object
     * @param callback
     */
    public static void postAsync(String postfix, @NonNull JSONObject object, OkhttpCallback callback) {
        postAsyncWithParamJson(postfix, object, callback);
    }

    /**
     * 参数为json时候调用请求
     *
     * @param postfix
     * @param object
     * @param callback
     */
    public static void postAsyncWithParamJson(String postfix, @NonNull JSONObject object, OkhttpCallback callback) {
        // Logs the path before the body is built.
        Logger.i(postfix);
        FormBody.Builder builder = new FormBody.Builder();

        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            builder.add(key, object.optString(key));
        }
        // Same form layout as the Callback overload: the caller's fields first, then loginToken
        // and appId.
        builder.add("loginToken", Global.getUserToken());
        builder.add("appId", "2");
        RequestBody body = builder.build();

        Request request = getRequestBuilder().url(HttpConstants.URL_BASE + postfix).post(body).build();
        Call call = OkhttpSingleton.getInstance().okHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * 请求参数为map的时候调用
     *
     * @param postfix
     * @param map
     * @param callback
     */
    public static void postAsyncWithParamMap(String postfix, @NonNull Map map, OkhttpCallback callback) {
        // Wraps the map as a JSONObject and follows the same path.
        postAsyncWithParamJson(postfix, new JSONObject(map), callback);
    }

    public static <T> void postAsyncWithParamBean(String postfix, com.qb77.wallet.http.request.Request builder, final OkhttpCallback
            callback) {
    }

    /**
     * 请求参数为空的时候调用
     *
     * @param postfix
     * @param callback
     */
    public static void postAsyncWithoutParam(String postfix, OkhttpCallback callback) {
        // An empty object yields a form with only loginToken and appId.
        postAsyncWithParamJson(postfix, new JSONObject(), callback);
    }
}
