/*
 * Small file helpers: emptying a directory, choosing a storage directory, reading a whole file as
 * UTF-8, and appending text to a file. readFile and appendToFile catch their errors and fall back
 * to "" or a printed stack trace instead of throwing, and getStorageDir falls back to the app
 * cache directory when external storage can't be used.
 */
package com.bravirel.app.crawler.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class FileUtil {

    private static boolean hasWriteExternalPermission(Context context) {
        // Checks the current grant, so the result is false when the permission was never given or
        // has been revoked.
        return (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
    }

    public static void clearDirectory(File dir) {
        if (dir != null) {
            // Delete all items within dir
            if (dir.isDirectory() && dir.list() != null) {
                // Paths are collected before anything is deleted, so the delete loop works from
                // one listing taken up front.
                ArrayList<String> testList = new ArrayList<String>();
                for (int i = 0; i < dir.list().length; i++) {
                    testList.add(dir.getPath() + "/" + dir.list()[i]);
                }
                for (int i = 0; i < testList.size(); i++) {
                    File file = new File(testList.get(i));
                    if (file != null) {
                        file.delete();
                    }
                }
            }
        }
    }


    public static File getStorageDir(Context mContext, String dirName) {
        File domainDir = null;
        // External storage is used only when it is mounted and this app holds the write
        // permission; a failed mkdirs also drops back to the cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && hasWriteExternalPermission(mContext)) {
            domainDir = new File(Environment.getExternalStorageDirectory(), dirName);
        }
        if (domainDir != null && !domainDir.exists()) {
            // Do not continue if creation of the directory fails
            if (!domainDir.mkdirs()) {
                domainDir = null;
            }
        }
        if (domainDir == null) {
            domainDir = mContext.getCacheDir();
        }
        return domainDir;
    }

    public static String readFile(String filename) {

        String res = "";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(filename);

            // The whole file is read in one read call sized by available(); any error leaves res
            // as "".
            int length = fin.available();

            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
            return res;
        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                }
            }
        }
        return res;
    }


    public static void appendToFile(String fileName,String value){
        RandomAccessFile randomFile = null;
        try {
            File file = new File(fileName);
            // A missing file is created first; the seek to the end then writes after any
            // existing content.
            if (!file.exists()) {
                file.createNewFile();
            }
            // 打开一个随机访问文件流，按读写方式
            randomFile = new RandomAccessFile(file, "rw");
            // 文件长度，字节数
            long fileLength = file.length();
            // 将写文件指针移到文件尾。
            randomFile.seek(fileLength);
            // getBytes encodes value with the platform's default charset, not explicitly UTF-8.
            randomFile.write(value.getBytes());
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(randomFile!=null){
                try {
                    randomFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
