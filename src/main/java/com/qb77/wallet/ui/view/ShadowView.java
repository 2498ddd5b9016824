/*
 * Draws a card with a soft shadow by stacking two full-size children in a RelativeLayout. The
 * first is a BGView that paints a white rounded rectangle with a shadow layer. On top of it sits a
 * LinearLayout holding the view a subclass returns from getCardView. Both read their look from XML
 * attributes. One value, bh, sets the shadow blur, the rectangle's inset, the shadow view's top
 * margin and the container's bottom margin, so the shadow shows below the card. Selecting the
 * layout passes down to BGView and switches its shadow colour.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qb77.wallet.R;

public abstract class ShadowView extends RelativeLayout {
    private BGView mShadowView;
    private LinearLayout mContainerView;

    public ShadowView(Context context) {
        this(context, null);
    }

    public ShadowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowView);

        Drawable background = a.getDrawable(0);

        int selectedColor = a.getColor(3, Color.GRAY);
        int notSelectColor = a.getColor(2, Color.GRAY);

        int bh = a.getDimensionPixelOffset(4, getResources().getDimensionPixelOffset(R.dimen.dp_05));

        int corners = a.getDimensionPixelOffset(1, 0);
        a.recycle();

        mShadowView = new BGView(context);
        addView(mShadowView);

        LayoutParams params = (LayoutParams) mShadowView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        // The shadow view starts bh lower and the container ends bh higher, so the shadow extends
        // bh below the card's content.
        params.topMargin = bh;

        mShadowView.setLayoutParams(params);
        mShadowView.setSelectColor(selectedColor);
        mShadowView.setNotSelectColor(notSelectColor);
        mShadowView.setRadius(bh);
        mShadowView.setCorners(corners);
        mShadowView.postInvalidate();

        mContainerView = new LinearLayout(context);
        addView(mContainerView);

        params = (LayoutParams) mContainerView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.bottomMargin = bh;

        mContainerView.setLayoutParams(params);

        mContainerView.setBackgroundDrawable(background);

        // Called during construction, so subclass fields are not yet initialised when getCardView
        // runs. The returned view is stretched to fill the container.
        View child = getCardView();
        mContainerView.addView(child);

        ViewGroup.LayoutParams lp = child.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        child.setLayoutParams(lp);
    }

    protected abstract View getCardView();

    public static class BGView extends View {
        private int mRadius;
        private int mSelectColor;
        private int mNotSelectColor;

        private int mCorners;

        public BGView(Context context) {
            this(context, null);
        }

        public BGView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);

            // shadow layers are only drawn in software
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        public void setCorners(int corners) {
            mCorners = corners;
        }

        public void setRadius(int radius) {
            mRadius = radius;
        }

        public void setSelectColor(int selectColor) {
            mSelectColor = selectColor;
        }

        public void setNotSelectColor(int notSelectColor) {
            mNotSelectColor = notSelectColor;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // isSelected() follows the parent's selection, since a ViewGroup passes setSelected on
            // to its children.
            int shadowColor = isSelected() ? mSelectColor : mNotSelectColor;

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);

            paint.setShadowLayer(mRadius, 0, 0, shadowColor);

            // Insets the rectangle by the blur radius so the shadow stays inside the view bounds.
            // Example: a 200x60 view with radius 3 draws from (3,3) to (197,57).
            RectF rectF = new RectF(mRadius, mRadius,
                    getWidth() - mRadius, getHeight() - mRadius);

            canvas.drawRoundRect(rectF, mCorners, mCorners, paint);
        }
    }
}
