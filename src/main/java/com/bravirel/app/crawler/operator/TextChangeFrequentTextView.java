/*
 * Disables itself and counts down SECONDS seconds, writing the seconds left into its own text on
 * each tick. It then re-enables itself with a retry label, and detaching from the window stops the
 * count.
 */
package com.bravirel.app.crawler.operator;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The get-code button: after a code is sent it counts down 60 s before it can ask again.
 */
public class TextChangeFrequentTextView extends TextView {
    private static final int SECONDS = 60;
    private CountDownTimer timer;

    public TextChangeFrequentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        // A running count is cancelled first, so a second start begins again at 60 instead of
        // leaving two timers writing the text.
        if (timer != null) {
            timer.cancel();
        }
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows as 59.
                setText((millisUntilFinished / 1000) + "s后重新获取");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText("重新获取");
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
