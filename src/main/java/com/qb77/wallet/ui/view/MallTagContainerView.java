/*
 * Stacks a hot-query title over a MallTagView inside a white vertical layout padded on every side.
 * Tag, reset and choose-listener calls pass straight to that inner view, which holds all tag and
 * selection state.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb77.wallet.R;
import com.qb77.wallet.bean.HotSearchDto;

public class MallTagContainerView extends LinearLayout {

    private MallTagView mContainer;
    private MallTagView.OnChooseListener mOnChooseListener;
    private int mContainerPadding;

    public MallTagContainerView(Context context) {
        this(context, null);
    }

    public MallTagContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mContainerPadding = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        setPadding(mContainerPadding, mContainerPadding, mContainerPadding, mContainerPadding);
        TextView title = new TextView(context);
        addView(title);
        title.setText(getResources().getString(R.string.label_hot_query));
        title.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
        // Plain setTextSize takes scaled-pixel units, so this is 15sp.
        title.setTextSize(15);

        mContainer = new MallTagView(context);
        addView(mContainer);

        mContainer.setOrientation(VERTICAL);
        // Calling addView on a LinearLayout gives the child LinearLayout.LayoutParams, so this
        // cast holds. The top margin reuses the padding value to space the tags below the title.
        LinearLayout.LayoutParams params = (LayoutParams) mContainer.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.topMargin = mContainerPadding;
        mContainer.setLayoutParams(params);
    }

    public void reset() {
        mContainer.reset();
    }

    public void addTags(HotSearchDto... searchDtos) {
        mContainer.addTags(searchDtos);
    }

    /**
     * Only the inner MallTagView receives the listener, and tag clicks do nothing until one is
     * set.
     */
    public void setOnChooseListener(MallTagView.OnChooseListener onChooseListener) {
        mContainer.setOnChooseListener(onChooseListener);
    }
}
