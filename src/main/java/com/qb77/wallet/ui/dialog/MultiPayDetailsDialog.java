/*
 * A payment details dialog that fills the same fields as PayDetailsDialog but hides the usage-fee
 * label and its value on each setParams call.
 */
package com.qb77.wallet.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;

import com.qb77.wallet.R;

public class MultiPayDetailsDialog extends PayDetailsDialog{
    public MultiPayDetailsDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public MultiPayDetailsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
    @Override
    public void setParams(String borrow, String fee,String perReturn, String str,String outPayFee){
        // The hiding runs after the parent call, so nothing in the parent's filling runs
        // afterwards to change these views again.
        super.setParams(borrow,fee,perReturn,str,outPayFee);
        findViewById(R.id.label_use_fee).setVisibility(View.GONE);
        findViewById(R.id.text_single_repay_use_fee).setVisibility(View.GONE);
    }
}
