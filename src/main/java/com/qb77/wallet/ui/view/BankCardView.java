/*
 * An image view that keeps its height equal to its width divided by a fixed ratio, and corrects
 * its layout height whenever a draw finds the two out of step.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BankCardView extends ImageView {

    /**
     * Width-to-height ratio; with 2.8, a card 840 px wide is resized to 300 px tall.
     */
    private float mRatio = 2.8f;

    public BankCardView(Context context) {
        super(context);
    }

    public BankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int newHeight = (int)(getWidth() / mRatio);
        if(newHeight != getHeight()){
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = newHeight;
            setLayoutParams(layoutParams);
            invalidate();
        }
    }
}
