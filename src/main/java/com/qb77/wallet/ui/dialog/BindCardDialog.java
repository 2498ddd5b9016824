/*
 * Shows one message with a confirm button that only closes the dialog. The message constructor
 * chains to the theme constructor, inflates the layout, then fills the text. The theme-only
 * constructor sets no content view.
 */
package com.qb77.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

public class BindCardDialog extends Dialog {
    private String mMsg;

    public BindCardDialog(@NonNull Context context, String msg) {
        this(context, R.style.style_dialog);
        // mMsg is used only to fill the text view below, so changing it later does not change the
        // shown text.
        mMsg = msg;
        setContentView(R.layout.layout_dialog_msg);
        ((TextView) findViewById(R.id.layout_dialog_single_content)).setText(mMsg);
        findViewById(R.id.layout_dialog_single_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public BindCardDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
