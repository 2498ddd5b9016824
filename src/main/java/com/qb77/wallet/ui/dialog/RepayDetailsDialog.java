/*
 * Read-only breakdown of four repayment amounts. The constructor looks up the four TextViews once,
 * and setParams wraps each caller-supplied string in the same string resource template. Tapping
 * the confirm area only dismisses. The getters hand out the same TextViews, so a caller can change
 * one field directly after setParams.
 */
package com.qb77.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

/**
 * 偿还金额明细
 */

public class RepayDetailsDialog extends Dialog {
    //我的额度
    private TextView mMineMoneyView;
    //使用费用
    private TextView mUseFeeView;
    //需偿还额度
    private TextView mNeedpPayView;
    //已偿还
    private TextView mHasPayView;

    public RepayDetailsDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public RepayDetailsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loan_details);
        mMineMoneyView = findViewById(R.id.text_single_repay_mine_money);
        mUseFeeView = findViewById(R.id.text_single_repay_use_fee);
        mNeedpPayView = findViewById(R.id.text_single_repay_need_pay);
        mHasPayView = findViewById(R.id.text_single_repay_has_pay);
        // The confirm area only dismisses and has no callback, so closing the dialog reports
        // nothing to the caller.
        findViewById(R.id.layout_dialog_single_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each argument is substituted into the mine_load_totals template by String.format and shown
     * as given. Nothing here checks that needPay and hasPay agree with mineMoney and useFee, so
     * the caller must pass consistent amounts.
     */
    public void setParams(String mineMoney, String useFee, String needPay, String hasPay) {
        String formatStr = getContext().getString(R.string.mine_load_totals);
        mMineMoneyView.setText(String.format(formatStr, mineMoney));
        mUseFeeView.setText(String.format(formatStr, useFee));
        mNeedpPayView.setText(String.format(formatStr, needPay));
        mHasPayView.setText(String.format(formatStr, hasPay));
    }

    public TextView getMineMoneyView() {
        return mMineMoneyView;
    }

    public TextView getUseFeeView() {
        return mUseFeeView;
    }

    public TextView getNeedpPayView() {
        return mNeedpPayView;
    }

    public TextView getHasPayView() {
        return mHasPayView;
    }
}
