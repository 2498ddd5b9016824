/*
 * Entry point of the statistics log. stat passes page, event and params to LogDispatcher at level
 * 1; logError writes straight to the system log, and control only prints to the debug console.
 */
package com.bravirel.app.crawler.Log;

import android.util.Log;

import com.bravirel.app.crawler.CrawlerManager;
import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.Util.ConsoleLog;

import java.util.Map;

/**
 * Statistics of the crawler screens: each event is written as a JSON line to the log files.
 */
public class RLog {
    public static boolean debug = CommonUtil.DEBUG;
    /**
     * 100 × 1024 = 102400 bytes.
     */
    public static long maxFileSize = 100 * 1024;

    public static void stat(String page, String event, Map<String, String> params) {
        // nothing can be stored before CommonUtil.init
        if (CommonUtil.context == null) {
            return;
        }
        // The params map goes in as the single vararg element, so the entry's arguments hold
        // exactly one Map.
        LogDispatcher.dispatch(1, page, event, null, null, params);
    }

    public static void logError(String msg, Throwable t) {
        Log.e(CrawlerManager.TAG, msg, t);
    }

    /**
     * A log file of the level was closed and waits to be sent.
     */
    public static void control(int level) {
        ConsoleLog.print(CrawlerManager.TAG, "log file ready, level " + level);
    }
}
