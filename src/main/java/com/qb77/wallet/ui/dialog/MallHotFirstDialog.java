/*
 * A single-button notice dialog whose title, text and button label are set through the init
 * methods after construction. The button closes the dialog first and then calls the optional OK
 * listener with the clicked view.
 */
package com.qb77.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

public class MallHotFirstDialog extends Dialog {

    private TextView mContentView;
    private TextView mTitleView;
    private TextView mConfirmBtn;
    private View.OnClickListener mOkListener;

    public MallHotFirstDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public MallHotFirstDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_mall_first_hot);
        mConfirmBtn = findViewById(R.id.btn_ok);
        mConfirmBtn.setOnClickListener(view -> {
            dismiss();
            if (mOkListener != null) {
                mOkListener.onClick(view);
            }
        });
        // These lookups run after the click wiring but still inside the constructor, so the init
        // methods can be called right after construction.
        mContentView = findViewById(R.id.text_content);
        mTitleView = findViewById(R.id.title);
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

    /**
     * Passing null clears the callback, and the button then only closes the dialog.
     */
    public void setOkListener(View.OnClickListener button) {
        this.mOkListener = button;
    }
}
