/*
 * A larger variant of the reduce-coupons card. The base class calls these four hooks while its
 * constructor builds the layout, and each hook here enlarges the text or resizes a child.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qb77.wallet.R;

public class BigMallActivityReduceCouponsView extends MallActivityReduceCouponsView {


    public BigMallActivityReduceCouponsView(Context context) {
        this(context, null);
    }

    public BigMallActivityReduceCouponsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Runs inside the base constructor, before this class's own constructor body, so each hook may
     * use only its argument and inherited state.
     */
    @Override
    protected void initAmountView(TextView mAmountView) {
        // A text size passed as a float is in scaled pixels.
        mAmountView.setTextSize(22);
    }

    @Override
    protected void initGetCounponsBtn(TextView mGetCouponsBtn) {
        mGetCouponsBtn.setTextSize(14);
        // This cast requires the button's parent in the inflated layout to be a LinearLayout; the
        // flag hook below needs a RelativeLayout parent in the same way.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mGetCouponsBtn.getLayoutParams();
        // Dimensions are read as whole pixel offsets, so any fractional part is dropped.
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.dp_80);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_26);
        mGetCouponsBtn.setBackgroundResource(R.drawable.text_big_mall_reduce_coupons);
        mGetCouponsBtn.setLayoutParams(layoutParams);
    }

    @Override
    protected void initDescView(TextView mDescView) {
        mDescView.setTextSize(15);
    }

    @Override
    protected void initFlagView(ImageView mFlagView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mFlagView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.dp_65);
        layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_65);
        mFlagView.setLayoutParams(layoutParams);
    }
}
