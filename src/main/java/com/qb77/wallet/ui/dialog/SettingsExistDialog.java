/*
 * A confirm-or-cancel prompt whose message and confirm label are set after construction. Only
 * confirm reports back, through the setOkListener listener and after dismissal; cancel just closes
 * the dialog.
 */
package com.qb77.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

public class SettingsExistDialog extends Dialog {

    private TextView mConfirmBtn;
    private View.OnClickListener mOkListener;
    private TextView mContentView;
    private TextView mCancelBtn;

    public SettingsExistDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public SettingsExistDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_settings_exsit);
        mConfirmBtn = findViewById(R.id.btn_ok);
        mConfirmBtn.setOnClickListener(view -> {
            dismiss();
            if (mOkListener != null) {
                mOkListener.onClick(view);
            }
        });
        mContentView = findViewById(R.id.text_content);
        mCancelBtn = findViewById(R.id.btn_cancel);
        // Cancel has no listener hook, so this class gives no callback that marks a cancel.
        mCancelBtn.setOnClickListener(view -> dismiss());
    }

    public void initText(String text) {
        mContentView.setText(text);
    }

    /**
     * Only the label changes and the cancel button stays visible, unlike
     * PreOrderGoAuthDialog.initConfirmBtn.
     */
    public void initConfirmBtn(String text) {
        mConfirmBtn.setText(text);
    }

    public void setOkListener(View.OnClickListener onClickListener) {
        mOkListener = onClickListener;
    }
}
