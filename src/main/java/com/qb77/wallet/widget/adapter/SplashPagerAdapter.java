/*
 * Supplies three fixed splash pages, each an ImageView created in code with its own background
 * drawable. Tapping the third page notifies an optional finish listener; the first two pages have
 * no click handler. Pages are served by index through the standard PagerAdapter add and remove
 * calls.
 */
package com.qb77.wallet.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qb77.wallet.R;

public class SplashPagerAdapter extends PagerAdapter {
    private Context context;
    private ImageView[] imageViews;
    private OnSplashFinishListener listener;

    public SplashPagerAdapter(Context context) {
        this.context = context;
    }

    public void setOnSplashFinishListener(SplashPagerAdapter.OnSplashFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Fills indexes 0 to 2 directly, which matches the count of 3 returned by getCount.
     */
    private void initViews() {
        imageViews = new ImageView[getCount()];
        ImageView one = new ImageView(context);
        ImageView two = new ImageView(context);
        ImageView three = new ImageView(context);
        one.setBackgroundResource(R.drawable.bg_splash_one);
        two.setBackgroundResource(R.drawable.bg_splash_two);
        three.setBackgroundResource(R.drawable.bg_splash_three);
        imageViews[0] = one;
        imageViews[1] = two;
        imageViews[2] = three;
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check means a tap before a listener is set does nothing.
                if (listener != null)
                    listener.onFinish();
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every page object this adapter returns is an ImageView.
        container.removeView((ImageView) object);
    }

    /**
     * initViews runs on every call, so each instantiation builds a fresh set of three views and
     * returns the one at position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        initViews();
        ImageView imageView = imageViews[position];
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity comparison is enough.
        return view == object;
    }

    public interface OnSplashFinishListener {
        void onFinish();
    }
}
