/*
 * Overlay for a loading page, built in code as a centred vertical ProgressBar above a TextView.
 * setLoadingMode shows exactly one of the two. A tap anywhere on the view calls the failure
 * listener only while the hint text is showing, that is in MODE_FAILURE.
 */
package com.bravirel.app.crawler.Activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while it loads; mode 2 shows a failure text that retries when tapped, any other
 * mode the loading wheel.
 */
public class LoadRelatedView extends LinearLayout {
    public static final int MODE_FAILURE = 2;
    private final ProgressBar progressBar;
    private final TextView hintView;
    private View.OnClickListener failureListener;

    public LoadRelatedView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        hintView = new TextView(context);
        addView(hintView);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during loading are ignored, and so are taps when no listener is set.
                if (hintView.getVisibility() == VISIBLE && failureListener != null) {
                    failureListener.onClick(v);
                }
            }
        });
    }

    public void setLoadingMode(int mode) {
        // Any mode other than 2, zero and negative ones included, counts as loading.
        boolean failure = mode == MODE_FAILURE;
        progressBar.setVisibility(failure ? GONE : VISIBLE);
        hintView.setVisibility(failure ? VISIBLE : GONE);
    }

    public void setHintText(String text) {
        hintView.setText(text);
    }

    public void setFailureOnClickListener(View.OnClickListener listener) {
        failureListener = listener;
    }
}
