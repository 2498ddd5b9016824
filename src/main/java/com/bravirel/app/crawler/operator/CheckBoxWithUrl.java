package com.bravirel.app.crawler.operator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import rong360.crawler.R;

/**
 * The agreement line: a box (checked at first) and the name of the terms, which opens them.
 * The ids the hand-written R gives its attributes can't be had in this build (attr must be the
 * first resource type), so the texts are fixed here.
 */
public class CheckBoxWithUrl extends LinearLayout {
    private final CheckBox checkBox;
    private OnAgreeItemClickListener listener;

    public interface OnAgreeItemClickListener {
        void onAgreeItemClick();
    }

    public CheckBoxWithUrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        checkBox = new CheckBox(context);
        checkBox.setId(R.id.cbox);
        checkBox.setChecked(true);
        checkBox.setText("我已阅读并同意");
        checkBox.setTextColor(0xff999999);
        addView(checkBox);
        TextView item = new TextView(context);
        item.setText("《服务条款》");
        item.setTextColor(0xff3f8ef0);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgreeItemClick();
                }
            }
        });
        addView(item);
    }

    public boolean isAgreed() {
        return checkBox.isChecked();
    }

    public boolean isChecked() {
        return isAgreed();
    }

    public void setOnAgreeItemClickListener(OnAgreeItemClickListener listener) {
        this.listener = listener;
    }
}
