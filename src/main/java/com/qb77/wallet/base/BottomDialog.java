/*
 * A SelfDialog whose getGravity returns Gravity.BOTTOM, placing it at the screen bottom; both
 * constructors only pass through.
 */
package com.qb77.wallet.base;

import android.content.Context;
import android.view.Gravity;

import cn.waterelephant.lib.ui.dialog.SelfDialog;

public class BottomDialog extends SelfDialog {


    public BottomDialog(Context context, int theme) {
        super(context, theme);
    }

    public BottomDialog(Context context) {
        super(context);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
