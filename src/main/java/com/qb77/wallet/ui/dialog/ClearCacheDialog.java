/*
 * A two-button confirm dialog whose content and confirm text can be replaced, with an optional
 * callback for each button. Both buttons dismiss first and then call their listener if one is set,
 * so a null listener just closes the dialog. The setters return the dialog for chaining, and
 * ExitDialog reuses this layout and wiring.
 */
package com.qb77.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

public class ClearCacheDialog extends Dialog {
    private TextView mContentView;
    private TextView mConfirmBtn;
    private View.OnClickListener mOkListener;
    private View.OnClickListener mCancelListener;

    public ClearCacheDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public ClearCacheDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_clear_cache);
        mContentView = findViewById(R.id.text_content);
        // The confirm view is kept so setParams can change its label. The layout must be set
        // before these lookups or they find nothing.
        mConfirmBtn = findViewById(R.id.btn_ok);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mOkListener != null){
                    mOkListener.onClick(v);
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mCancelListener != null){
                    mCancelListener.onClick(v);
                }
            }
        });
    }

    public void setParams(String content,String confirm){
        mContentView.setText(content);
        mConfirmBtn.setText(confirm);
    }

    /**
     * This overloads rather than replaces Dialog.setOnCancelListener, because the parameter type
     * differs, so it only sets the cancel button callback.
     */
    public ClearCacheDialog setOnCancelListener(View.OnClickListener cancelListener) {
        this.mCancelListener = cancelListener;
        return this;
    }

    public ClearCacheDialog setOnOkListener(View.OnClickListener okListener) {
        this.mOkListener = okListener;
        return this;
    }
}
