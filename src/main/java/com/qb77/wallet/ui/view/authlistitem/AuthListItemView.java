/*
 * Shows one authentication entry as a row with an icon, a title, a status text and an arrow,
 * inflated from view_auth_list_item into this layout. The constructor reads the icon, title and a
 * status suffix from styled attributes by index, then hides the icon and shows the unselected
 * state. setSelected builds the status text from an "authenticated" or "not authenticated" string
 * plus that suffix. Subclasses change the icon visibility through isShowIcon and decide through
 * isNeedHide whether a selected row hides its arrow.
 */
package com.qb77.wallet.ui.view.authlistitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qb77.wallet.R;

public class AuthListItemView extends LinearLayoutCompat {

    private TextView mTitleView;
    private TextView mStateView;
    private ImageView mGoView;
    private ImageView mIconView;

    private String mStateEnd;

    public AuthListItemView(Context context) {
        this(context, null);
    }

    public AuthListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AuthListItemView);
        View view = LayoutInflater.from(context).inflate(R.layout.view_auth_list_item, this);
        mGoView = (ImageView) view.findViewById(R.id.status_arrow);
        mTitleView = (TextView) view.findViewById(R.id.title);
        mStateView = (TextView) view.findViewById(R.id.status);
        mIconView = (ImageView) view.findViewById(R.id.icon);
        try {
            // Index 0 is the icon; without that attribute the launcher icon is shown.
            int drawableId = typedArray.getResourceId(0, R.mipmap.ic_launcher);
            mIconView.setImageResource(drawableId);
            String title = typedArray.getString(2);
            mTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
            // When the attribute is absent, mStateEnd is empty and setSelected appends nothing.
            mStateEnd = typedArray.getString(1);
            if (mStateEnd == null) {
                mStateEnd = "";
            }
        } catch (Exception e) {
        }
        // Both calls run before a subclass constructor body, so a subclass can still show the icon
        // afterwards.
        isShowIcon(false);
        setSelected(false);
        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    protected void isShowIcon(boolean isShow) {
        if (isShow) {
            mIconView.setVisibility(VISIBLE);
        } else {
            mIconView.setVisibility(GONE);
        }
    }

    protected boolean isNeedHide() {
        return false;
    }

    /**
     * Example with suffix "(x)": false gives the not-auth string + "(x)" and shows the arrow; true
     * gives the auth string + "(x)" and hides the arrow only when isNeedHide returns true.
     */
    @Override
    public void setSelected(boolean selected) {
        String state = "";
        if (!selected) {
            mGoView.setVisibility(VISIBLE);
            state = getContext().getString(R.string.auth_list_status_not_auth);
            state = state + mStateEnd;
        } else {
            if (isNeedHide()) {
                mGoView.setVisibility(INVISIBLE);
            }
            state = getContext().getString(R.string.auth_list_status_auth);
            state = state + mStateEnd;
        }
        mStateView.setText(state);
        // Passing the flag to the framework updates the drawable state after the text has been
        // set.
        super.setSelected(selected);
    }
}
