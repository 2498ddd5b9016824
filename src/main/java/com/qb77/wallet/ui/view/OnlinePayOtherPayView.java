/*
 * Inflates a payment-option row with a logo and a name, and fills both from XML attributes,
 * falling back to default drawable and string resources. It then hands the inner other_container
 * to the overridable addChildView hook.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb77.wallet.R;

public class OnlinePayOtherPayView extends LinearLayout {
    private ImageView mLogoView;
    private TextView mNameView;

    public OnlinePayOtherPayView(Context context) {
        this(context, null);
    }

    public OnlinePayOtherPayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.cell_online_pay_other, this);
        mLogoView = root.findViewById(R.id.image_logo);
        mNameView = root.findViewById(R.id.text_pay_name);
        // Any exception while reading the attributes is swallowed, leaving whatever the logo and
        // name held before the failing call.
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OnlinePayOtherPayView);
            mLogoView.setImageResource(a.getResourceId(0, R.drawable.bg_banner_default));
            mNameView.setText(a.getResourceId(1, R.string.online_pay_activity_pay_title_ali_pay));
            a.recycle();
        } catch (Exception ignored) {
        }
        ViewGroup container = root.findViewById(R.id.other_container);
        addChildView(container);
    }

    /**
     * Replaces the logo drawable and name text that were set from the attributes.
     */
    public void init(int resId, String name) {
        mLogoView.setImageResource(resId);
        mNameView.setText(name);
    }

    /**
     * Empty here. Because it runs from the constructor, an override runs before the subclass's own
     * fields are initialised.
     */
    public void addChildView(ViewGroup container) {

    }


}
