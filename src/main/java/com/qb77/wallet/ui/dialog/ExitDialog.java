/*
 * Reuses the two-button confirm dialog and replaces its content with the exit notice. Button
 * wiring and listeners come unchanged from ClearCacheDialog.
 */
package com.qb77.wallet.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.widget.TextView;

import com.qb77.wallet.R;

public class ExitDialog extends ClearCacheDialog {
    public ExitDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public ExitDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The parent constructor has already set the layout, so this lookup finds its content
        // view.
        TextView textView = findViewById(R.id.text_content);
        textView.setText(R.string.settings_notice_exit);
    }

}
