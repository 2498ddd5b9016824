/*
 * Makes every ViewPager page change use one fixed duration. Both startScroll overloads replace the
 * requested duration with the value from setScrollDuration, which is 0 until that method is
 * called. initViewPager installs this scroller into the pager by writing its private mScroller
 * field through reflection. The duration is read on every scroll, so it can be set before or after
 * installation.
 */
package com.qb77.wallet.widget.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 描述: 用于控制Banner图的切换时长
 */
public class BannerScroller extends Scroller {
    private int mScrollDuration;

    public BannerScroller(Context context) {
        super(context);
    }

    public BannerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public BannerScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * 设置过渡效果
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // ViewPager's own duration, which it derives from distance and speed, is discarded here
        // and in the five-argument overload.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * 替换 ViewPager原先的mScroller
     *
     * @param viewpager viewpager
     */
    public void initViewPager(ViewPager viewpager) {
        // If the field cannot be found or written, the stack trace is printed and the pager keeps
        // its own scroller.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewpager, this);
        } catch (Exception t) {
            t.printStackTrace();
        }
    }

    public void setScrollDuration(int scrollDuration) {
        mScrollDuration = scrollDuration;
    }
}
