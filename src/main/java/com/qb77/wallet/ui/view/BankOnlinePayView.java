/*
 * Shows either an add-card button or a chosen-card row with its card code, inside a payment option
 * view that the superclass builds. addChildView inflates the content into the container it is
 * given and keeps references to its parts. Every other method here uses those references, so
 * addChildView has to run first. setCardCode switches between the two states, and the listener
 * setters wire up the add button and the choose-other button.
 */
package com.qb77.wallet.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb77.wallet.R;

public class BankOnlinePayView extends OnlinePayOtherPayView {

    private View mAddCardView;
    private View mChooseCardView;
    private TextView mCardCodeView;
    private View mChooseCardBtn;

    public BankOnlinePayView(Context context) {
        this(context, null);
    }

    public BankOnlinePayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addChildView(ViewGroup layout) {
        View addView = LayoutInflater.from(getContext()).inflate(R.layout.view_bank_online_pay, null);
        layout.addView(addView);
        mAddCardView = addView.findViewById(R.id.btn_add_card);
        mChooseCardView = addView.findViewById(R.id.view_choose_card);
        mCardCodeView = addView.findViewById(R.id.text_bank_code);
        mChooseCardBtn = addView.findViewById(R.id.btn_other_pay);
        // Starts in the no-card state until a code arrives.
        setViewStatus(false);
    }

    public void setCardCode(String code){
        // A null or empty code falls back to the add-card state and leaves the previous code text
        // in place.
        if(TextUtils.isEmpty(code)){
            setViewStatus(false);
        }else{
            mCardCodeView.setText(code);
            setViewStatus(true);
        }
    }


    /**
     * Exactly one of the two rows is visible at a time.
     */
    public void setViewStatus(boolean hasAddedCard){
        mAddCardView.setVisibility(hasAddedCard ? GONE : VISIBLE);
        mChooseCardView.setVisibility(hasAddedCard ? VISIBLE : GONE);
    }

    public void setChooseOtherCardListener(View.OnClickListener listener){
        mChooseCardBtn.setOnClickListener(listener);
    }

    public void setAddCardListener(View.OnClickListener listener){
        mAddCardView.setOnClickListener(listener);
    }
}
