/*
 * Builds a white mall header from a layout holding a back button, a query button and a
 * shopping-cart badge. It wires default actions: back finishes the hosting Activity, query opens
 * MallQueryActivity, and the cart opens ShoppingCartActivity when Global.isOnline() is true or
 * LoginActivity otherwise. Setter methods let callers replace each action, swap the back and cart
 * icons, and forward a count string to the cart badge.
 */
package com.qb77.wallet.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qb77.wallet.Global;
import com.qb77.wallet.R;
import com.qb77.wallet.module.shoppingcart.ShoppingCartActivity;
import com.qb77.wallet.ui.activity.login.LoginActivity;
import com.qb77.wallet.ui.activity.mall.query.MallQueryActivity;

public class MallShoppingHeader extends LinearLayout {
    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * constructor attaches it to the back button. The cast requires the view's Context to be an
     * Activity, or a click throws ClassCastException.
     */
    private View.OnClickListener mBackListener = v -> ((Activity) getContext()).finish();

    private ShoppingCartView mShoppingCart;
    private View mBackBtn;
    private TextView mQueryBtn;
    private View mShoppingCartBtn;

    public MallShoppingHeader(Context context) {
        this(context, null);
    }

    public MallShoppingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_header_mall_query_market, this);
        mShoppingCart = view.findViewById(R.id.view_shopping_cart_container);
        mBackBtn = view.findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(mBackListener);

        mQueryBtn = view.findViewById(R.id.btn_query);
        mQueryBtn.setEnabled(true);
        mQueryBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), MallQueryActivity.class);
            // With CLEAR_TOP, if a MallQueryActivity is already in the task, the activities above
            // it are cleared off the stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        });

        // Uses the same id as mShoppingCart, so both fields point at one view, and
        // setOnShoppingCartBtnClickListener replaces this login-gated default.
        mShoppingCartBtn = view.findViewById(R.id.view_shopping_cart_container);
        mShoppingCartBtn.setOnClickListener(v -> {
            if (Global.isOnline()) {
                getContext().startActivity(new Intent(getContext(), ShoppingCartActivity.class));
            } else {
                getContext().startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
    }

    /**
     * Passing 0 keeps the current icon and passing null keeps the current click action. In either
     * case the back button is made visible.
     */
    public void setLeftBtn(@DrawableRes int resId, OnClickListener listener) {
        ImageView backIcon = mBackBtn.findViewById(R.id.btn_back_img);

        if (resId != 0) {
            backIcon.setImageResource(resId);
        }

        if (listener != null) {
            mBackBtn.setOnClickListener(listener);
        }

        showBackBtn();
    }

    public void setRightBtn(@DrawableRes int resId) {
        mShoppingCart.setShoppingCartImg(resId);
    }

    public void setNum(String num) {
        mShoppingCart.setNum(num);
    }

    /**
     * Clears the cart badge, because a null count makes ShoppingCartView hide the number.
     */
    public void reset() {
        mShoppingCart.setNum(null);
    }

    public void showBackBtn() {
        mBackBtn.setVisibility(VISIBLE);
    }

    public void setOnShoppingCartBtnClickListener(OnClickListener listener) {
        mShoppingCartBtn.setOnClickListener(listener);
    }

    public void setOnQueryBtnClickListener(OnClickListener listener) {
        mQueryBtn.setOnClickListener(listener);
    }

    public void setQueryText(String text){mQueryBtn.setText(text);}

    public void setOnBackBtnClickListener(OnClickListener l) {
        mBackBtn.setOnClickListener(l);
    }
}
