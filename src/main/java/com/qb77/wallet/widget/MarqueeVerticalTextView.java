/*
 * Shows a list of strings one at a time in a vertical flipper that slides each line in from the
 * bottom and out at the top every three seconds, and reports taps on a line. setData stores the
 * strings and the listener, then rebuilds the flipper. Rebuilding removes whatever children this
 * layout already holds, inflates a fresh flipper container and fills it with one single-line text
 * view per string. clearViewFlipper stops the rotation and empties the flipper, and a later
 * setData builds a new one.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.qb77.wallet.R;

import java.util.List;

public class MarqueeVerticalTextView extends LinearLayout {

    private View mView;
    private ViewFlipper mViewFlipper;
    private Context mContext;
    private List<String> strs;
    private OnTextClickListener mOnTextClickListener;

    public MarqueeVerticalTextView(Context context) {
        this(context, null);
        mContext = context;
    }

    public MarqueeVerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setData(List<String> strs, OnTextClickListener listener) {
        this.strs = strs;
        this.mOnTextClickListener = listener;
        initViewFipper();
    }


    private ViewFlipper initBasicView() {
        // Removing the old children first keeps repeated setData calls from stacking one flipper
        // container on top of another.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        mView = LayoutInflater.from(mContext).inflate(R.layout.layout_viewfipper, null);
        mViewFlipper = mView.findViewById(R.id.viewFlipper);
        mViewFlipper.setInAnimation(mContext, R.anim.flipper_in_from_bottom);
        mViewFlipper.setOutAnimation(mContext, R.anim.flipper_out_to_top);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mView,layoutParams);
        mViewFlipper.setAutoStart(true);
        // Flips every 3000 ms; with auto start and the explicit startFlipping call, the rotation
        // begins as soon as the container is built.
        mViewFlipper.setFlipInterval(3000);
        mViewFlipper.startFlipping();
        return mViewFlipper;
    }


    public void clearViewFlipper(){
        if (null != mView) {
            if (null != mViewFlipper) {
                mViewFlipper.stopFlipping();
                mViewFlipper.removeAllViews();
                mViewFlipper = null;
            }
            // The inflated container stays attached to this layout, now empty, until the next
            // setData removes it.
            mView = null;
        }
    }

    private void initViewFipper() {
        // A null or empty list returns early, so a flipper built by an earlier call stays in place
        // and keeps flipping.
        if (null == strs || strs.size() == 0) {
            return;
        }
        mViewFlipper = initBasicView();
        for (int i = 0; i < strs.size(); i++) {
            final TextView tv = new TextView(mContext);
            tv.setText(strs.get(i));
            // This size is in scaled pixels, 12sp.
            tv.setTextSize(12);
            tv.setSingleLine();
            tv.setTextColor(ContextCompat.getColor(getContext(),R.color.color_333333));
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnTextClickListener != null) {
                        // The receiver gets the tapped TextView itself, so it can read which
                        // string was showing from its text.
                        mOnTextClickListener.onClick(tv);
                    }
                }
            });
            mViewFlipper.addView(tv);
        }
    }

    //通知点击事件
    public interface OnTextClickListener {
        void onClick(TextView tv);
    }
}
