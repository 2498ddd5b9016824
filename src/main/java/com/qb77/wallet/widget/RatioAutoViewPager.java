package com.qb77.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.qb77.wallet.R;

/**
 * 按比例调整宽、高的自动滚动ViewPager，默认高宽比为0.75，即4:3
 */
public class RatioAutoViewPager extends AutoViewPager {
    /**
     * Height as a percentage of width; 75 means 3:4.
     */
    private int mRatio = 75;

    public RatioAutoViewPager(Context context) {
        this(context, null);
    }

    public RatioAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // The RatioImageView attributes are reused; index 0 is the first attribute in that
        // styleable.
        mRatio = a.getInt(0, mRatio);
        a.recycle();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        // Integer division truncates, e.g. width 1080 at 75 gives a height of 810.
        int height = width * mRatio / 100;

        // Changing the layout params only when the height differs stops the re-layout from
        // repeating on every draw.
        if (getHeight() != height) {
            ViewGroup.LayoutParams p = getLayoutParams();
            p.height = height;
            setLayoutParams(p);
        }
    }

    public int getRatio() {
        return mRatio;
    }

    /**
     * 设置高宽比，如
     * @param ratio 高:宽=3:4，则ratio的值为75
     */
    public void setRatio(int ratio) {
        mRatio = ratio;
        postInvalidate();
    }
}
