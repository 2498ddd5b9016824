/*
 * Encodes a Bitmap as PNG bytes; PNG is lossless, so the quality argument 100 has no effect.
 */
package cn.lorvemex.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * <p>分享工具</p>
 */
public class Util {

    /**
     * 图片转为字节数组（微信缩略图）
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has written the pixels to the stream, and the
        // caller must not use the bitmap afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
