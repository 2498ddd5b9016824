/*
 * Receives socket events for one crawler task and turns them into crawler work and status
 * callbacks. The constructor looks up the task's callback by taskid through CrawlerManager.
 * onMessage parses the message bytes as JSON, queues any embedded page as a CrawlerPageTask on
 * CrawlerDispatcher, and for result messages updates the shared CrawlerStatus and reports it.
 * onClose only logs a statistic, while onOpen and onError do nothing.
 */
package com.bravirel.app.crawler.operator;

import com.bravirel.app.crawler.CrawlerCallBack;
import com.bravirel.app.crawler.CrawlerDispatcher;
import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.CrawlerStatus;
import com.bravirel.app.crawler.Log.RLog;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.domin.CrawlerPages;
import com.bravirel.app.crawler.domin.CrawlerResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import websocket.RongMessage;
import websocket.SocketListener;

public class RongCallBack implements SocketListener {

    private CrawlerCallBack mCrawlerCallBack;
    private CrawlerStatus mCrawlerStatus;

    /**
     * When mCrawlerStatus is null, the callback is never looked up and stays null.
     */
    public RongCallBack(CrawlerStatus mCrawlerStatus) {
        this.mCrawlerStatus = mCrawlerStatus;
        if (mCrawlerStatus != null) {
            this.mCrawlerCallBack = CrawlerManager.getInstance().getCallback(mCrawlerStatus.taskid);
        }
    }

    @Override
    public void onError() {

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("error_code", code + "");
        // Example: code 1000, remote true and reason "bye" give error_code "1000" and error_msg
        // "remote istrue,bye".
        hashMap.put("error_msg", "remote is" + remote + "," + reason);
        RLog.stat("socket", "socket_close", hashMap);
    }

    @Override
    public void onOpen() {

    }

    @Override
    public void onMessage(RongMessage msg) {
        if (msg != null && msg.mdata != null) {
            try {
                // The bytes are decoded with the platform default charset.
                JSONObject jsonObject = new JSONObject(new String(msg.mdata));
                JSONObject page = jsonObject.optJSONObject("page");
                if (page != null) {
                    CrawlerPages.Crawlerpage crawlerpage = CommonUtil.fromJson(page.toString(), CrawlerPages.Crawlerpage.class);
                    // Only for type 20001 is the message's sendid copied onto the page before it
                    // is queued.
                    if (msg.msgtype == 20001 && crawlerpage != null) {
                        crawlerpage.sendid = msg.sendid;
                    }
                    if (crawlerpage != null) {
                        CrawlerDispatcher.getInstance().addTask(new CrawlerPageTask(crawlerpage, mCrawlerStatus, mCrawlerCallBack));
                    }
                }
                // Type 20002 is a result message; crawler_status "2" maps to status 3 and "3" or "4"
                // to 4, and any other value keeps the prior status but still notifies.
                if (msg.msgtype == 20002) {
                    CrawlerResult crawlerResult = CommonUtil.fromJson(jsonObject.toString(), CrawlerResult.class);
                    // The session is copied before the status is mapped, so even an unrecognised
                    // crawler_status updates sessionid.
                    mCrawlerStatus.sessionid = crawlerResult.session;
                    if (crawlerResult.crawler_status.equals("2")) {
                        mCrawlerStatus.status = 3;
                    } else if (crawlerResult.crawler_status.equals("3") || crawlerResult.crawler_status.equals("4")) {
                        mCrawlerStatus.status = 4;
                    }

                    mCrawlerCallBack.onStatus(mCrawlerStatus);
                }

            } catch (JSONException e) {
                // A body that fails to parse is only printed; no page is queued and no status is
                // reported.
                e.printStackTrace();
            }
        }
    }
}
