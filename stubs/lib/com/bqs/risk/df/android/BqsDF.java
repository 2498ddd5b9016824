// Stand-in for the BQS risk SDK's BqsDF (a device-fingerprint service, not served by Maven
// Central): initialize() derives a token from this device's id and build, and hands it to the
// listener on the main thread; nothing is sent to BQS.
package com.bqs.risk.df.android;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BqsDF {

    private static Handler sHandler;
    private static OnBqsDFListener sListener;

    /** The token needs no permission: it is made from the Android id and the build. */
    public static String[] getRuntimePermissions() {
        return new String[0];
    }

    public static void setOnBqsDFListener(OnBqsDFListener listener) {
        sListener = listener;
    }

    public static void initialize(Context context, BqsParams params) {
        final String partnerId = params.getPartnerId();
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sHandler = new Handler(Looper.getMainLooper());
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                OnBqsDFListener listener = sListener;
                if (listener == null) {
                    return;
                }
                if (partnerId == null || partnerId.isEmpty()) {
                    listener.onFailure("-1", "partnerId is empty");
                    return;
                }
                try {
                    String source = partnerId + "|" + androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL
                            + "|" + Build.FINGERPRINT;
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
                    StringBuilder token = new StringBuilder();
                    for (byte b : digest) {
                        token.append(String.format("%02x", b));
                    }
                    listener.onSuccess(token.toString());
                } catch (Exception e) {
                    listener.onFailure("-1", e.getMessage());
                }
            }
        });
    }

    /** Drops the listener and any token not yet handed out. */
    public static void destroy() {
        sListener = null;
        if (sHandler != null) {
            sHandler.removeCallbacksAndMessages(null);
        }
    }
}
