/*
 * Overrides the styling hooks of MallActivityReduceCouponsView to give a compact variant. The
 * amount, button and description get smaller text, and the coupon button and flag image get fixed
 * sizes from dimension resources.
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

public class SmallMallActivityReduceCouponsView extends MallActivityReduceCouponsView{
    public SmallMallActivityReduceCouponsView(Context context) {
        this(context, null);
    }

    public SmallMallActivityReduceCouponsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAmountView(TextView amountView) {
        // Text sizes in these hooks are in sp, the unit that setTextSize(float) assumes.
        amountView.setTextSize(18);
    }

    @Override
    protected void initGetCounponsBtn(TextView coupons) {
        coupons.setTextSize(12);
        // The cast requires the button's parent to be a LinearLayout, and the width and height
        // come from dimension resources.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coupons.getLayoutParams();
        params.width = getResources().getDimensionPixelOffset(R.dimen.dp_64);
        params.height = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        coupons.setLayoutParams(params);
    }

    @Override
    protected void initDescView(TextView desc) {
        desc.setTextSize(12);
    }

    @Override
    protected void initFlagView(ImageView flag) {
        // The flag's parent must be a RelativeLayout for this cast. The flag is made square by
        // using one dimension resource for both sides.
        RelativeLayout.LayoutParams flagParams = (RelativeLayout.LayoutParams) flag.getLayoutParams();

        flagParams.width = getResources().getDimensionPixelOffset(R.dimen.dp_45);
        flagParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_45);

        flag.setLayoutParams(flagParams);
    }
}
