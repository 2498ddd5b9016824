/*
 * Displays a picture code that arrives as Base64 text, with a spinner drawn over it while a new
 * one loads. showLoading reveals the spinner. setImageCode, loadPicCode and show all do the same
 * thing: they hide the spinner and draw the decoded picture. So a caller shows the spinner when it
 * asks for a code and passes the answer to any of the three.
 */
package com.bravirel.app.crawler.operator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Shows an image code sent as Base64; a tap asks for a new one, which loads meanwhile.
 */
public class ImageCodeLabel extends FrameLayout {
    private final ImageView imageView;
    private final ProgressBar progressBar;

    public ImageCodeLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // The image fills the frame. The spinner is added second so it draws on top, centred, and
        // it starts hidden.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setImageCode(String code) {
        progressBar.setVisibility(View.GONE);
        // A null or empty code clears the picture instead of decoding nothing.
        if (TextUtils.isEmpty(code)) {
            imageView.setImageDrawable(null);
            return;
        }
        byte[] bytes = Base64.decode(code, Base64.DEFAULT);
        // decodeByteArray returns null for bytes that aren't an image, which also leaves the view
        // blank.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        imageView.setImageBitmap(bitmap);
    }

    public void loadPicCode(String code) {
        setImageCode(code);
    }

    public void show(String code) {
        setImageCode(code);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
