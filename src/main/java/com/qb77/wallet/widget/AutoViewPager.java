/*
 * Turns pages on a timer by posting one Runnable to the view's own message queue; start schedules
 * it, each run moves one page on and posts itself again, and stop or detaching from the window
 * removes it.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to the next page every few seconds between {@link #start()} and
 * {@link #stop()}, going round to the first page after the last.
 */
public class AutoViewPager extends ViewPager {
    private static final long INTERVAL = 4000;

    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            // With no adapter or a single page nothing moves, but the tick is still rescheduled;
            // with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Removing first means repeated start calls leave only one tick queued.
        removeCallbacks(mNext);
        postDelayed(mNext, INTERVAL);
    }

    public void stop() {
        removeCallbacks(mNext);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
