/*
 * Image view that keeps its height at a set percentage of its width. The ratio comes from the
 * first attribute of the RatioImageView styleable and defaults to 75. When a draw finds the wrong
 * height, the layout height is changed, which causes a new layout and draw.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qb77.wallet.R;

/**
 * ImageView，按比例调整宽、高，默认高宽比为0.75，即4:3
 */
public class RatioImageView extends AppCompatImageView {
    private int mRatio = 75;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the image to fill the resized bounds exactly, ignoring the image's own
        // aspect ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mRatio = a.getInt(0, mRatio);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        // Comparing rounded percentages tolerates truncation: width 333 at 75 gives height 249,
        // and 24900 / 333 rounds back to 75, so no further layout change follows.
        int ratio = Math.round((float) (getHeight() * 100) / width);

        if (ratio != mRatio) {
            ViewGroup.LayoutParams p = getLayoutParams();
            p.height = width * mRatio / 100;
            setLayoutParams(p);
        }
    }

    public int getRatio() {
        return mRatio;
    }

    /**
     * 设置高宽比，如
     *
     * @param ratio 高:宽=3:4，则ratio的值为75
     */
    public void setRatio(int ratio) {
        mRatio = ratio;
        postInvalidate();
    }
}
