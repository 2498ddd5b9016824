/*
 * Number picker whose text input child is shown at 14sp. Each addView overload here hands the new
 * child to updateView after the normal add. An EditText is therefore resized as soon as it joins
 * the picker, including any added while the picker builds itself.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class QNumberPicker extends NumberPicker {
    public QNumberPicker(Context context) {
        super(context);
    }

    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index,
                        ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    public void updateView(View v){
        // Child views of any other type are left unchanged.
        if (v instanceof EditText){
            EditText et = ((EditText)v);
            // TextView.setTextSize with one argument uses scaled pixels.
            et.setTextSize(14);
        }
    }
}
