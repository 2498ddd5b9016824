package com.bravirel.app.crawler.operator;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.CrawlerPages;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import websocket.ConnectionManager;
import websocket.RongMessage;

/**
 * Fetches one page the server asked for and sends what came back over the socket, answering the
 * page's sendid.
 */
public class CrawlerPageTask implements Runnable {
    private static final OkHttpClient client = new OkHttpClient();
    private final CrawlerPages.Crawlerpage page;
    private final CrawlerStatus status;

    public CrawlerPageTask(CrawlerPages.Crawlerpage page, CrawlerStatus status, CrawlerCallBack callBack) {
        this.page = page;
        this.status = status;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();
        try {
            result.put("session", status == null ? null : status.sessionid);
            result.put("url", page.url);
            Request.Builder builder = new Request.Builder().url(page.url);
            if (page.header != null) {
                for (Map.Entry<String, String> e : page.header.entrySet()) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
            if ("POST".equalsIgnoreCase(page.method)) {
                builder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), page.body == null ? "" : page.body));
            }
            Response response = client.newCall(builder.build()).execute();
            result.put("code", response.code());
            result.put("content", response.body() == null ? "" : response.body().string());
        } catch (Exception e) {
            try {
                result.put("code", -1);
                result.put("content", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        RongMessage message = new RongMessage();
        message.feebackid = page.sendid;
        message.mdata = result.toString().getBytes(Charset.forName("UTF-8"));
        ConnectionManager.getInstance(CommonUtil.context).send(message);
    }
}
