package com.bravirel.app.crawler.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bravirel.app.crawler.Util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture where the gallery finds it (the app cache when the card can't be written).
 */
public class ImageSaver {

    public static File saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(FileUtil.getStorageDir(context, "DCIM"), "qrcode_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
