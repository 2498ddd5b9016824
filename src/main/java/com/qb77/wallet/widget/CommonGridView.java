/*
 * Passes only the layout constructor through, so all sizing comes from NoScrollGridView.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid that sizes to all its rows, for use inside a scrolling parent.
 */
public class CommonGridView extends NoScrollGridView {
    public CommonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
