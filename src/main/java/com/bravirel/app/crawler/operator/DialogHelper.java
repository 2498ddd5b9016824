package com.bravirel.app.crawler.operator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds the message dialogs of the login screens.
 */
public class DialogHelper {

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private int iconVisibility;
        private int iconRes;
        private boolean cancelable;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
            reset();
        }

        public void reset() {
            title = null;
            message = null;
            iconVisibility = View.GONE;
            iconRes = 0;
            cancelable = true;
            positiveText = null;
            positiveListener = null;
            negativeText = null;
            negativeListener = null;
        }

        public void setTitleText(String title) {
            this.title = title;
        }

        public void setIconVisibility(int visibility) {
            iconVisibility = visibility;
        }

        public void setIconRes(int res) {
            iconRes = res;
        }

        public void setMessageText(String message) {
            this.message = message;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
        }

        /**
         * A notice has no icon and stays until its button is pressed.
         */
        public void applyNoticeStyle() {
            iconVisibility = View.GONE;
            cancelable = false;
        }

        public AlertDialog showDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
            if (iconVisibility == View.VISIBLE && iconRes != 0) {
                builder.setIcon(iconRes);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }
            return builder.show();
        }
    }
}
