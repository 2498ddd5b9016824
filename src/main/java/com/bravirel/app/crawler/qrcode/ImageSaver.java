/*
 * Renders text as a QR code bitmap SIZE pixels square, optionally with a logo drawn over its
 * centre, and passes bitmaps to the image package's ImageSaver.saveBitmap for saving.
 * encodeQrBitmap only builds the bitmap, so a caller encodes first and then passes the result to
 * saveQrImage.
 */
package com.bravirel.app.crawler.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the login QR picture from the text found in a page and saves it for the gallery.
 */
public class ImageSaver {
    private static final int SIZE = 400;

    public static File saveQrImage(Context context, Bitmap bitmap) {
        return com.bravirel.app.crawler.image.ImageSaver.saveBitmap(context, bitmap);
    }

    /**
     * The logo sits in the middle fifth; the high error correction keeps the code readable.
     * Returns null when the text can't be encoded.
     */
    public static Bitmap encodeQrBitmap(String text, Bitmap logo) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            // Each matrix module becomes one pixel, black when set and white otherwise, stored row
            // by row at index y * SIZE + x.
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
            if (logo != null) {
                // A bitmap built from a pixel array is immutable and a Canvas needs a mutable one,
                // hence the copy.
                Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                int edge = SIZE / 5;
                // With SIZE 400 the logo is 80 pixels square and starts at 160, so it covers 160
                // to 240 on both axes.
                int start = (SIZE - edge) / 2;
                new Canvas(result).drawBitmap(logo, null, new Rect(start, start, start + edge, start + edge), null);
                bitmap = result;
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
