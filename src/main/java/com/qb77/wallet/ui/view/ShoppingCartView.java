/*
 * Shows a shopping-cart icon with a count badge, and the icon drawable can be swapped. setNum
 * hides the badge for an empty or "0" count and caps large counts.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb77.wallet.R;

public class ShoppingCartView extends LinearLayout {
    private TextView mShoppingCartNumView;
    private ImageView mShoppingCartImageView;

    public ShoppingCartView(Context context) {
        this(context, null);
    }

    public ShoppingCartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_shopping_cart, this);
        mShoppingCartNumView = root.findViewById(R.id.text_shopping_num);
        mShoppingCartImageView = root.findViewById(R.id.img_shopping_cart);
    }

    public void setNum(String num) {
        // Only the exact string "0" hides the badge. Any other text is parsed, so a non-numeric
        // count throws NumberFormatException.
        if (TextUtils.isEmpty(num) || num.equals("0")) {
            mShoppingCartNumView.setVisibility(GONE);
        } else {
            String displayNum = num;
            // Counts above 99 show an ellipsis: "120" shows "...", while "42" shows "42".
            if (Integer.parseInt(num) > 99) {
                displayNum = "...";
            }
            mShoppingCartNumView.setVisibility(VISIBLE);
            mShoppingCartNumView.setText(displayNum);
        }
    }

    public void setShoppingCartImg(@DrawableRes int resId){
        mShoppingCartImageView.setImageResource(resId);
    }
}
