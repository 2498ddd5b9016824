/*
 * Adds an outside-payment fee row to the repay details dialog. setParams fills the four parent
 * fields, then formats the fee into the loan total string. It shows the fee row only when the fee
 * is above zero.
 */
package com.qb77.wallet.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

public class PayDetailsDialog extends RepayDetailsDialog{
    private TextView mOutFeeView;
    public PayDetailsDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public PayDetailsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mOutFeeView = findViewById(R.id.text_out_fee);
    }
    public void setParams(String borrow, String fee, String perReturn,String str,String outPayFee){
        super.setParams(borrow,fee,perReturn,str);
        String loanTotal = getContext().getString(R.string.mine_load_totals);
        // A null or empty fee skips the row, and a string that is not a number makes
        // Float.parseFloat throw.
        if(!TextUtils.isEmpty(outPayFee)){
            String outPayFeeLoanTotal = String.format(loanTotal, outPayFee);
            // For example, "12.5" makes both views visible and sets the formatted text, while "0"
            // leaves them as they were. This method never hides them.
            if(Float.parseFloat(outPayFee)>0){
                findViewById(R.id.text_out_fee).setVisibility(View.VISIBLE);
                findViewById(R.id.label_out_fee).setVisibility(View.VISIBLE);
                mOutFeeView.setText(outPayFeeLoanTotal);
            }
        }
    }

    /**
     * Gives callers the fee view so they can change it after setParams.
     */
    public TextView getOutFeeView() {
        return mOutFeeView;
    }
}
