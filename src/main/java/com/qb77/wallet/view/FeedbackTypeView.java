/*
 * Builds a centred, selectable feedback-type button whose label comes from an XML attribute, with
 * a selector drawable supplying the background for each selected state.
 */
package com.qb77.wallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb77.wallet.R;

public class FeedbackTypeView extends LinearLayout {

    public FeedbackTypeView(Context context) {
        this(context, null);
    }

    public FeedbackTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TextView typeTV = (TextView) LayoutInflater.from(context).inflate(R.layout.view_feedback_type,
                this).findViewById(R.id.type);

        // Index 0 is the first attribute declared in the FeedbackTypeView styleable; an absent or
        // empty value keeps the label text that the inflated layout already set.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FeedbackTypeView);
        String typeStr = ta.getString(0);

        if (!TextUtils.isEmpty(typeStr)) {
            typeTV.setText(typeStr);
        }

        // recycle hands the TypedArray back for reuse, so it must come after the last read from
        // it.
        ta.recycle();

        setBackgroundResource(R.drawable.selector_feedback_type_button);
        setGravity(Gravity.CENTER);
        setSelected(false);
    }
}
