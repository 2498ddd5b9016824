/*
 * Holds the app's shared OkHttp client, created along with the holder on the first getInstance
 * call; every caller then gets the same client and its timeouts.
 */
package com.qb77.wallet.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the app.
 */
public class OkhttpSingleton {
    private static OkhttpSingleton sInstance;

    public OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Synchronized, so threads racing on the first call still build only one holder and one
     * client.
     */
    public static synchronized OkhttpSingleton getInstance() {
        if (sInstance == null) {
            sInstance = new OkhttpSingleton();
        }
        return sInstance;
    }
}
