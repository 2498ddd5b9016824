/*
 * Dialog with no title bar whose two-argument setContentView sizes the window to a fraction of the
 * screen width and places it by getGravity, which subclasses can override to move it.
 */
package cn.waterelephant.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog without a title whose content takes a share of the screen's width.
 */
public class SelfDialog extends Dialog {

    public SelfDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before any content is set, so each constructor does it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public SelfDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    public void setContentView(View view, float widthRatio) {
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is the screen width in pixels times the ratio, truncated: 1080 px at 0.8 gives
            // 864 px.
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
            // An overridden getGravity takes effect only through this two-argument setContentView.
            params.gravity = getGravity();
            window.setAttributes(params);
        }
    }
}
