/*
 * A dialog that collects a typed code, with a settable title, description and button label. The OK
 * button closes the dialog and passes the edit field's current text, as a string, to the
 * OnClickOkBtnListener if one is set.
 */
package com.qb77.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qb77.wallet.R;

public class MallPayCodeDialog extends Dialog {
    private TextView mContentView;
    private EditText mContentText;
    private TextView mTitleView;
    private TextView mConfirmBtn;
    private OnClickOkBtnListener mOkListener;

    public MallPayCodeDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public MallPayCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_mall_pay_code);
        mConfirmBtn = findViewById(R.id.btn_ok);
        mConfirmBtn.setOnClickListener((view) -> {
            dismiss();
            if (mOkListener != null) {
                // mContentText is assigned later in the constructor but before any click can
                // happen, so it is set by the time this runs. The text is passed as typed and may
                // be empty.
                mOkListener.onClick(mContentText.getText().toString());
            }
        });
        mContentView = findViewById(R.id.text_desc);
        mTitleView = findViewById(R.id.title);
        mContentText = findViewById(R.id.edit_code);
    }

    public void initText(String text) {
        mContentView.setText(text);
    }

    public void initConfirmBtn(String confirmText) {
        mConfirmBtn.setText(confirmText);
    }

    public void initTitle(String title) {
        mTitleView.setText(title);
    }

    public void setOkListener(OnClickOkBtnListener button) {
        this.mOkListener = button;
    }

    /**
     * This is the callback for the OK button, and it receives the code text rather than the view.
     */
    public interface OnClickOkBtnListener {
        void onClick(String code);
    }
}
