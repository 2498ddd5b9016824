/*
 * Locates the log files under the app's files directory, keeps the stored log id and checks
 * connectivity. The changed flag becomes true on each saveId and false on each loadId, so
 * idChanged tells whether the id was saved since it was last read.
 */
package com.bravirel.app.crawler.Log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bravirel.app.crawler.Util.CommonUtil;
import com.bravirel.app.crawler.Util.SharedPrefUtil;

import java.io.File;

/**
 * Where the log files lie and the stored log id.
 */
class LogStorage {
    private static final String KEY_ID = "log_id";
    private static volatile boolean changed;

    static boolean idChanged() {
        return changed;
    }

    static long loadId() {
        changed = false;
        return SharedPrefUtil.getLong(KEY_ID);
    }

    static void saveId(long id) {
        SharedPrefUtil.putLong(KEY_ID, id);
        changed = true;
    }

    private static File dir() {
        // The folder is created on every call; when it already exists, mkdirs returns false and
        // that is ignored.
        File dir = new File(CommonUtil.context.getFilesDir(), CommonUtil.FILE_PATH);
        dir.mkdirs();
        return dir;
    }

    static File dataFile(String name, int level) {
        // Name "crawler" at level 1 gives crawler_1.log; timedDataFile with time 5 gives
        // crawler_1_5.log.
        return new File(dir(), name + "_" + level + ".log");
    }

    static File timedDataFile(String name, int level, long time) {
        return new File(dir(), name + "_" + level + "_" + time + ".log");
    }

    static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) CommonUtil.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager or no active network both count as offline.
        return info != null && info.isConnected();
    }
}
