/*
 * RecyclerView measured against a practically unlimited height bound, so it can grow to the height
 * of its content instead of the parent's limit.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NoScrollRecyclerView extends RecyclerView {
    public NoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {      //重写onMeasure()方法
        // The shift leaves the mode bits clear, so the value fits as the largest possible size of
        // an AT_MOST spec.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  //调用MeasureSpec.makeMeasureSpec() 方法重建heightMeasureSpec
                MeasureSpec.AT_MOST);  //修改mode为 MeasureSpec.AT_MOST
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
