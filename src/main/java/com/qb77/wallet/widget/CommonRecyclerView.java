/*
 * Adds nothing but the layout constructor, so its measuring is whatever NoScrollRecyclerView does.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * RecyclerView that sizes to its full content, for use inside a scrolling parent.
 */
public class CommonRecyclerView extends NoScrollRecyclerView {
    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
