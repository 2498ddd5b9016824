/*
 * A row variant that shows its icon and hides the arrow once it is selected.
 */
package com.qb77.wallet.ui.view.authlistitem;

import android.content.Context;
import android.util.AttributeSet;

public class OtherAuthListItemView extends AuthListItemView {

    public OtherAuthListItemView(Context context) {
        this(context, null);
    }

    public OtherAuthListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after the base constructor hid the icon, so the icon ends up visible.
        isShowIcon(true);
    }

    @Override
    protected boolean isNeedHide() {
        return true;
    }
}
