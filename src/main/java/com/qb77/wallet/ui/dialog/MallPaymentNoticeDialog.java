/*
 * Shows a payment notice taken from its layout, with a single OK button. The button closes the
 * dialog and then calls the optional listener with the clicked view, so a caller can continue
 * after the notice is gone.
 */
package com.qb77.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

public class MallPaymentNoticeDialog extends Dialog {

    private TextView mConfirmBtn;
    private View.OnClickListener mOkListener;

    public MallPaymentNoticeDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public MallPaymentNoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_payment_notice);
        mConfirmBtn = findViewById(R.id.btn_ok);
        mConfirmBtn.setOnClickListener((view) -> {
            dismiss();
            if (mOkListener != null) {
                mOkListener.onClick(view);
            }
        });
    }

    public void setOkListener(View.OnClickListener button) {
        this.mOkListener = button;
    }
}
