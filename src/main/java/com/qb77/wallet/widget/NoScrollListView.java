/*
 * List view that measures as tall as all its rows, so a parent sees its whole content height
 * rather than a clipped window.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {      //重写onMeasure()方法
        // Integer.MAX_VALUE >> 2 fills every size bit of the MeasureSpec, whose top two bits hold
        // the mode.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  //调用MeasureSpec.makeMeasureSpec() 方法重建heightMeasureSpec
                MeasureSpec.AT_MOST);  //修改mode为 MeasureSpec.AT_MOST
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
