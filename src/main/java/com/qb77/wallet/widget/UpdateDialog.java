/*
 * Builds and shows a styled update prompt with a title, version text, an update button and an
 * underlined cancel link. The Builder writes every setting straight into the single dialog
 * instance it creates, and create returns that same instance. Views are looked up in onCreate. The
 * stored texts, listeners and cancel visibility are copied onto them each time show runs, so the
 * settings are applied only once the layout exists.
 */
package com.qb77.wallet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qb77.wallet.R;

public class UpdateDialog extends Dialog {
    private String mVersion;
    private String mTitle;
    private String updateText;
    private String mCancelText;
    private TextView tvTitle, tvUpdate, tvCancel, tv_version;
    /**
     * Fallback for both buttons: when no listener is supplied, a click just cancels the dialog.
     */
    private View.OnClickListener onDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancel();
        }
    };
    private View.OnClickListener onUpdateListener = onDefaultClickListener;
    private View.OnClickListener onCancelListener = onDefaultClickListener;
    private boolean canCancel=true;

    /**
     * Private, so instances come only from the Builder.
     */
    private UpdateDialog(Context context) {
        super(context, R.style.UpdateDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog);
        tvTitle = findViewById(R.id.tv_title);
        tv_version = findViewById(R.id.tv_version);
        tvUpdate = findViewById(R.id.tv_update);
        tvCancel = findViewById(R.id.tv_cancel);
    }

    /**
     * super.show must run first because it triggers onCreate on the first showing; binding before
     * that would hit the still-null view fields.
     */
    @Override
    public void show() {
        super.show();
        show(this);
    }

    /**
     * A null or empty text leaves the layout's own text in place. The listeners are set on every
     * call, so a builder call that passed null leaves that button with no click action.
     */
    private void show(UpdateDialog dialog) {
        if (!TextUtils.isEmpty(dialog.mTitle))
            dialog.tvTitle.setText(dialog.mTitle);
        if (!TextUtils.isEmpty(dialog.mVersion))
            dialog.tv_version.setText(dialog.mVersion);
        dialog.tvUpdate.setOnClickListener(dialog.onUpdateListener);
        if (!TextUtils.isEmpty(dialog.updateText)) {
            dialog.tvUpdate.setText(updateText);
        }
        dialog.tvCancel.setOnClickListener(dialog.onCancelListener);
        if (!TextUtils.isEmpty(dialog.mCancelText)) {
            dialog.tvCancel.setText(dialog.mCancelText);
        }
        dialog.tvCancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // When canCancel is false the cancel link is hidden as GONE, so it also takes no space in
        // the layout.
        if (canCancel)
            dialog.tvCancel.setVisibility(View.VISIBLE);
        else
            dialog.tvCancel.setVisibility(View.GONE);
    }

    public static class Builder {

        /**
         * There is one dialog per builder and every setter changes it directly, so using the
         * builder after create also changes the dialog already returned.
         */
        private UpdateDialog mDialog;

        public Builder(Context context) {
            mDialog = new UpdateDialog(context);

        }

        public Builder setVersion(String mVersion) {
            this.mDialog.mVersion = mVersion;
            return this;
        }

        public Builder setTitle(String mTitle) {
            this.mDialog.mTitle = mTitle;
            return this;
        }

        public Builder setUpdateClick(View.OnClickListener onUpdateListener) {
            this.mDialog.onUpdateListener = onUpdateListener;
            return this;
        }

        public Builder setUpdateClick(String updateText, View.OnClickListener onUpdateListener) {
            this.mDialog.updateText = updateText;
            this.mDialog.onUpdateListener = onUpdateListener;
            return this;
        }

        public Builder setCancelClick(String cancelText, View.OnClickListener onCancelListener) {
            this.mDialog.mCancelText = cancelText;
            this.mDialog.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setCancelable(boolean cancel){
            this.mDialog.setCancelable(false);
            this.mDialog.setCanceledOnTouchOutside(false);
            this.mDialog.canCancel=cancel;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            this.mDialog.setOnCancelListener(onCancelListener);
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.mDialog.setOnDismissListener(onDismissListener);
            return this;
        }

        /**
         * Returns the same instance rather than a new one, so calling create twice yields a single
         * dialog.
         */
        public UpdateDialog create() {
            return mDialog;
        }
    }
}
