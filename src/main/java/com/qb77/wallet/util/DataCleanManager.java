/*
 * Deletes the internal and external cache directories along with everything in them.
 */
package com.qb77.wallet.util;

import android.content.Context;

import java.io.File;

/**
 * 清除应用缓存
 */
public class DataCleanManager {

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        // The external cache dir may be null when external storage is unavailable; deleteDir then
        // skips it.
        deleteDir(context.getExternalCacheDir());
    }

    private static boolean deleteDir(File dir) {
        if (dir == null) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first because File.delete fails on a directory that is not
                // empty.
                deleteDir(child);
            }
        }
        return dir.delete();
    }
}
