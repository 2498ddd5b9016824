/*
 * Wraps a platform Dialog that holds a spinner above a message line. The system's own cancelling
 * is switched off and a key listener handles back instead. It closes the dialog only while
 * backCancelable is true, but it always tells the back listener, so a screen can react to back
 * even when the dialog has to stay open.
 */
package com.bravirel.app.crawler.operator;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting dialog of the login screens; back closes it only when cancelable, and is handed to
 * the back listener.
 */
public class LoadingDialog {
    private final Dialog dialog;
    private final TextView messageView;
    private boolean backCancelable = true;
    private BackListener backListener;

    public interface BackListener {
        void onBack();
    }

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        layout.addView(messageView);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        // Cancelling is off so that back reaches the key listener below instead of closing the
        // dialog by itself.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Both the press and the release of back arrive here; acting only on ACTION_UP
                // handles each press once.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (backCancelable) {
                    dialog.dismiss();
                }
                if (backListener != null) {
                    backListener.onBack();
                }
                // Returning true consumes back in both cases, so it never also reaches the
                // activity underneath.
                return true;
            }
        });
    }

    public void setBackCancelable(boolean cancelable) {
        backCancelable = cancelable;
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void showDialog() {
        dialog.show();
    }

    public boolean isShowingDialog() {
        return dialog.isShowing();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
