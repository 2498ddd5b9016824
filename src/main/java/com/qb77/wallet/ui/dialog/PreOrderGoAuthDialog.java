/*
 * A prompt dialog whose message and button labels are set after construction, with optional
 * callbacks for either button. Each button dismisses the dialog before calling the listener given
 * to setOkListener or setCancelListener, so the caller gets the click on an already-dismissed
 * dialog.
 */
package com.qb77.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

public class PreOrderGoAuthDialog extends Dialog {
    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    private View.OnClickListener mOkListener;
    private View.OnClickListener mCancelListener;
    private TextView mContentView;

    public PreOrderGoAuthDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public PreOrderGoAuthDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_request_mall_multi_repay);
        mConfirmBtn = (TextView) findViewById(R.id.btn_ok);
        mCancelBtn = (TextView) findViewById(R.id.btn_cancel);
        // The listener field is read at click time, so setOkListener works whether it is called
        // before or after show().
        mConfirmBtn.setOnClickListener(view -> {
            dismiss();
            if (mOkListener != null) {
                mOkListener.onClick(view);
            }
        });
        mCancelBtn.setOnClickListener(view -> {
            dismiss();
            if (mCancelListener != null) {
                mCancelListener.onClick(view);
            }
        });
        mContentView = (TextView) findViewById(R.id.text_content);
    }

    public void initText(String text) {
        mContentView.setText(text);
    }

    /**
     * Leaves cancel as the only action, because the confirm button is hidden.
     */
    public void initCancelBtn(String text) {
        mCancelBtn.setText(text);
        mConfirmBtn.setVisibility(View.GONE);
    }

    /**
     * Mirror of initCancelBtn: the cancel button is hidden, leaving confirm as the only action.
     */
    public void initConfirmBtn(String text) {
        mConfirmBtn.setText(text);
        mCancelBtn.setVisibility(View.GONE);
    }

    public void setOkListener(View.OnClickListener onClickListener) {
        mOkListener = onClickListener;
    }

    public void setCancelListener(View.OnClickListener onClickListener) {
        mCancelListener = onClickListener;
    }
}
