/*
 * Shows a fixed pay notice layout as a dialog; the one-argument constructor applies the shared
 * dialog style, and no views or listeners are wired here.
 */
package com.qb77.wallet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.qb77.wallet.R;

public class PayNoticeDialog extends Dialog {

    public PayNoticeDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public PayNoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_pay_notice);
    }
}
