/*
 * Gives a Handler bound to the main looper, so posted work runs on the UI thread; every call
 * builds a new Handler.
 */
package cn.lorvemex.share;

import android.os.Handler;
import android.os.Looper;

/**
 * <p>主线程回调</p>
 */
public class ThreadManager {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
