/*
 * Read-only fee breakdown laid out like RepayDetailsDialog: four TextViews are looked up once in
 * the constructor and filled by setParams, and tapping the confirm area dismisses it without
 * notifying anyone. No getters expose the views, so setParams is the only way to change their
 * text.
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
 * 偿还费用明细
 */

public class RepayFeeDialog extends Dialog {
    //借贷前费用
    private TextView mBeforeLoanView;
    //借贷后管理费费用
    private TextView mManageFeeView;
    //信息服务费费用
    private TextView mInfoServeView;
    //总费用
    private TextView mTotalFeeView;

    public RepayFeeDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public RepayFeeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_fee_details);
        mBeforeLoanView = findViewById(R.id.text_single_repay_before_borrow_fee);
        mManageFeeView = findViewById(R.id.text_single_repay_after_manage_fee);
        mInfoServeView = findViewById(R.id.text_single_repay_info_serve_fee);
        mTotalFeeView = findViewById(R.id.text_total);
        findViewById(R.id.layout_dialog_single_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * totalFee is displayed as passed and is not computed from the other three, so the caller
     * keeps the total consistent with its parts. Every value goes through the same
     * mine_load_totals template.
     */
    public void setParams(String beforeLoan, String manageFee, String infoServeFee, String totalFee) {
        String formatStr = getContext().getString(R.string.mine_load_totals);
        mBeforeLoanView.setText(String.format(formatStr, beforeLoan));
        mManageFeeView.setText(String.format(formatStr, manageFee));
        mInfoServeView.setText(String.format(formatStr, infoServeFee));
        mTotalFeeView.setText(String.format(formatStr, totalFee));
    }
}
