/*
 * Turns queued log messages into one JSON line each, appends the line to a per-level log file, and
 * rotates that file by size or, for level 2, by write count and time. handleMessage first settles
 * the running log id: it is reloaded from LogStorage, set from a message, or bumped by one.
 * writeLog then formats the entry with formatMessage and writes it under LogDispatcher.lock.
 * formatMessage fills one JSONObject that is reused for every entry, so each optional key is
 * either overwritten or removed. Handler messages run one at a time on its looper thread, which
 * keeps logId, the reused JSON object and the rotation counters in step between entries.
 */
package com.bravirel.app.crawler.Log;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class CrawlerLogHandler extends Handler {
    /**
     * Id written into each entry as log_id. It normally grows by one per message, and it is
     * replaced whenever LogStorage reports an id change or code 221185 arrives.
     */
    private long logId = 0;
    private String logName;
    /**
     * Reused for every entry; formatMessage removes the keys the current message lacks instead of
     * building a new object.
     */
    private JSONObject logJson = new JSONObject();

    CrawlerLogHandler(long id, String name) {
        logId = id;
        this.logName = name;
    }

    @Override
    public void handleMessage(Message msg) {
        // 排除主动设置id
        if (LogStorage.idChanged()) {
            logId = LogStorage.loadId();
        } else {
            if (msg.what != 221185) {
                logId++;
            }
        }
        switch (msg.what) {
            case 221185:
                // msg.obj must be a Long here; the value is kept in the field and also passed to
                // LogStorage.saveId.
                long id = (Long) msg.obj;
                logId = id;
                LogStorage.saveId(logId);
                break;

            case 221186:
                // For code 221186, msg.obj must be a LogMessage.
                writeLog((LogMessage) msg.obj);
                break;

            default:
                super.handleMessage(msg);
        }
    }

    private int rotationCount = 0;
    private long lastRotateTime = 0;

    private void writeLog(LogMessage lm) {
        // The fields are copied out first because formatMessage passes lm to
        // LogDispatcher.recycleMessage before it returns, and the code below reads only these
        // copies.
        int logLevel = lm.level;
        String group = lm.tag;
        String msg = lm.message;
        String message = lm.category;
        Throwable t = lm.throwable;

        String logMessage = formatMessage(lm);
        // In debug mode the entry is also echoed to logcat, at error level with the stack trace
        // when a throwable is attached.
        if (RLog.debug) {
            String logText = String.format("[priority:%d] [group:%s] [event:%s] [message:%s] [params:%s]",
                    logLevel, group, msg, message, logMessage);
            if (t == null) {
                Log.d("RCrawlerLog", logText);
            } else {
                Log.e("RCrawlerLog", logText, t);
            }
        }

        // Writing and rotation both happen under LogDispatcher.lock, so code synchronised on the
        // same lock runs neither during a write nor between a write and its rotation.
        synchronized (LogDispatcher.lock) {
            File logfile = LogStorage.dataFile(logName, logLevel);
            FileWriter writer = null;
            try {
                // true opens the file in append mode, so each entry becomes one more line; if the
                // file can't be opened, the entry is dropped after an error log.
                writer = new FileWriter(logfile, true);
            } catch (IOException e) {
                //打开com.rong360.android.log文件失败
                RLog.logError("open com.bravirel.android.log file error", e);
                return;
            }

            try {
                writer.append(logMessage).append('\n');
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    Util.closeQuietly(writer);
                }
            }

            // Rotation renames the current file to a timestamped name from
            // LogStorage.timedDataFile, so the next write starts a fresh file at
            // LogStorage.dataFile.
            switch (logLevel) {
                case 0:
                case 1: {
                    // Levels 0 and 1 rotate only on size. In debug mode the limit is a hundredth
                    // of RLog.maxFileSize, e.g. 1,000,000 bytes becomes 10,000. Only level 1 then
                    // calls RLog.control(1), and only when a network is connected.
                    if (logfile.length() > RLog.maxFileSize / (RLog.debug ? 100 : 1)) {
                        File tofile = LogStorage.timedDataFile(logName, logLevel, System.currentTimeMillis());
                        if (!logfile.renameTo(tofile)) {
                            RLog.logError("日志文件切割失败", null);
                        }
                        if (logLevel == 1 && LogStorage.isNetworkConnected()) {
                            RLog.control(1);
                        }
                    }
                }
                break;
                case 2: {
                    // Level 2 rotates on the third write since the last rotation, after more than
                    // 60,000 ms, or once the file passes RLog.maxFileSize. Because lastRotateTime
                    // starts at 0, the first level-2 write after construction rotates at once.
                    rotationCount++;
                    long current = System.currentTimeMillis();
                    long timeElapsed = current - lastRotateTime;
                    if (rotationCount > 2 || timeElapsed > 1000 * 60 || logfile.length() > RLog.maxFileSize) {
                        File tofile = LogStorage.timedDataFile(logName, logLevel, System.currentTimeMillis());
                        if (!logfile.renameTo(tofile)) {
                            RLog.logError("日志文件切割失败", null);
                        }
                        if (LogStorage.isNetworkConnected()) {
                            RLog.control(2);
                        }
                        // The counter and timer reset whenever a rotation is attempted, even if
                        // the rename failed.
                        rotationCount = 0;
                        lastRotateTime = System.currentTimeMillis();
                    }
                }
                break;

            }
        }
    }

    /**
     * 格式化com.rong360.android.log
     */
    String formatMessage(LogMessage lm) {
        try {
            // The message text goes under event_name and the category under message; time_stamp is
            // the formatting time, not the time the entry was queued.
            logJson.put("log_id", logId);

            if (!TextUtils.isEmpty(lm.message)) {
                logJson.put("event_name", lm.message);
            } else {
                logJson.remove("event_name");
            }
            logJson.put("time_stamp", System.currentTimeMillis());
            if (!TextUtils.isEmpty(lm.tag)) {
                logJson.put("page_name", lm.tag);
            } else {
                logJson.remove("page_name");
            }
            // params is rebuilt for every entry. Map arguments are merged in whole, String
            // arguments are read as key-value pairs, and later keys overwrite earlier ones; e.g.
            // arguments ("step", 3, {"a": "x"}) give {"step":3,"a":"x"}.
            JSONObject paramsJson = new JSONObject();
            if (lm.arguments != null && lm.arguments.length > 0) {
                for (int index = 0; index < lm.arguments.length; index++) {
                    if (lm.arguments[index] == null) {
                        continue;
                    }
                    if (lm.arguments[index] instanceof Map) {
                        Map<String, Object> paramsMap = (Map<String, Object>) lm.arguments[index];
                        Set<?> keys = paramsMap.keySet();
                        for (Object key : keys) {
                            paramsJson.put(String.valueOf(key), paramsMap.get(key));
                        }
                    } else if (lm.arguments[index] instanceof String) {
                        String key = (String) lm.arguments[index];
                        // A trailing String key with no value is rejected; the exception is not a
                        // JSONException and is caught and logged by its own handler below.
                        if (index + 1 >= lm.arguments.length) {
                            throw new IllegalArgumentException("key and value must be pair , can't just add a key not follow a value");
                        }
                        Object value = lm.arguments[index + 1];

                        // The value's class must be a boxed primitive or String. A null value
                        // throws from getClass and, like the IllegalArgumentExceptions here, ends
                        // in the RuntimeException handler.
                        Class clazz = value.getClass();
                        if (clazz == int.class || clazz == Integer.class || clazz == long.class || clazz == Long.class
                                || clazz == byte.class || clazz == Byte.class || clazz == boolean.class || clazz == Boolean.class
                                || clazz == char.class || clazz == Character.class || clazz == float.class || clazz == Float.class
                                || clazz == double.class || clazz == Double.class || clazz == byte.class || clazz == Byte.class
                                || clazz == String.class || clazz == CharSequence.class) {
                            paramsJson.put(key, value);
                        } else {
                            throw new IllegalArgumentException("value's type is not correctit must be string or original type like int or long");
                        }
                        // Skips the value just consumed, so the loop resumes at the next key or
                        // Map.
                        index += 1;
                    } else {
                        throw new IllegalArgumentException("com.bravirel.android.log params must be like this :key , value,..., Map<String,Object>; and key must be string ,map don't need a key。");
                    }
                }
            }

            logJson.put("params", paramsJson);
            if (lm.category != null) {
                logJson.put("message", lm.category);
            } else {
                logJson.remove("message");
            }
            if (lm.throwable != null) {
                logJson.put("throwable", lm.throwable.getMessage());
            } else {
                logJson.remove("throwable");
            }
        } catch (JSONException e) {
            RLog.logError("日志格式化失败！", e);
        } catch (RuntimeException e) {
            RLog.logError("日志格式化失败！", e);
            // A bad argument list leaves the entry without a params key rather than dropping it;
            // the line is still returned and written.
            logJson.remove("params");
        }

        // Runs on every path, including after a caught exception, so each formatted message is
        // recycled once.
        LogDispatcher.recycleMessage(lm);
        return logJson.toString();
    }

}
