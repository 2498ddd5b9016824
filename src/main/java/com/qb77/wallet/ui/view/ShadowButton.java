/*
 * Supplies a centred TextView as ShadowView's card and styles it from the XML text, colour and
 * size attributes. When those are absent it uses black and a 14sp dimension resource.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

public class ShadowButton extends ShadowView {
    private TextView mTextView;
    /**
     * Called from the ShadowView constructor before this class's field initialisers run. mTextView
     * has no initialiser, so the assignment survives.
     */
    @Override
    protected View getCardView() {
        mTextView =  new TextView(getContext());
        return mTextView;
    }

    public ShadowButton(Context context) {
        this(context, null);
    }

    public ShadowButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTextView.setGravity(Gravity.CENTER);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowButton);

        String text = a.getString(0);
        if (!TextUtils.isEmpty(text)) {
            mTextView.setText(text);
        }

        float size = a.getDimension(2, getResources().getDimension(R.dimen.sp_14));

        // Converts pixels back to sp for setTextSize by dividing the pixel size by the pixel size
        // of one sp, for example 42px / 3px = 14sp.
        mTextView.setTextSize(size / getResources().getDimensionPixelSize(R.dimen.sp_01));

        int color = a.getColor(1, Color.BLACK);
        mTextView.setTextColor(color);
        a.recycle();
    }
}
