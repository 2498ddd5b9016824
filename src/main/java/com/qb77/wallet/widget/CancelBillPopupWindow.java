/*
 * Builds a full-width popup with one radio button per reason from a string array resource, the
 * first of them checked. The close and confirm buttons both dismiss the popup and then report to
 * the one listener, and confirm passes the text of the checked button.
 */
package com.qb77.wallet.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qb77.wallet.R;

/**
 * Asks why a bill is cancelled: the checked reason goes to onConfirm, closing calls onClose.
 */
public class CancelBillPopupWindow extends PopupWindow {

    private OnClickListener listener;

    public CancelBillPopupWindow(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.layout_cancel_bill_popup_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RadioGroup rg = view.findViewById(R.id.layout_cancel_bill_popup_window_rg);
        // The group is filled in code from the resource array, which must hold at least one reason
        // because the first child is checked next.
        for (String reason : context.getResources().getStringArray(R.array.array_cancel_bill_reason)) {
            RadioButton rb = new RadioButton(context);
            rb.setText(reason);
            rg.addView(rb);
        }
        ((RadioButton) rg.getChildAt(0)).setChecked(true);
        view.findViewById(R.id.layout_cancel_bill_popup_window_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
        view.findViewById(R.id.layout_cancel_bill_popup_window_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // One button is checked from the start and tapping a checked radio button does not
                // uncheck it, so the checked id leads back to one of the reason buttons.
                RadioButton checked = view.findViewById(rg.getCheckedRadioButtonId());
                listener.onConfirm(checked.getText().toString());
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onConfirm(String cause);

        void onClose();
    }
}
