/*
 * Lays out one ImageView per page in a centred horizontal row; setCount rebuilds the dots, and
 * setSelectedIndex gives one of them the focus drawable and the rest the plain drawable.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qb77.wallet.R;

/**
 * A row of dots, one per page, the selected one marked.
 */
public class IndicatorView extends LinearLayout {
    private int mSelectedIndex;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        removeAllViews();
        // Each dot gets the dp_2 dimension on its left and its right, so neighbouring dots sit
        // twice that apart.
        int margin = getResources().getDimensionPixelSize(R.dimen.dp_2);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        // The previous selection is kept while it is still in range; selected 3 with a new count
        // of 2 falls back to 0.
        setSelectedIndex(mSelectedIndex < count ? mSelectedIndex : 0);
    }

    public void setSelectedIndex(int index) {
        // An index outside 0..count-1 is stored but marks no dot.
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == index ? R.drawable.home_slider_focus : R.drawable.home_slider);
        }
    }
}
