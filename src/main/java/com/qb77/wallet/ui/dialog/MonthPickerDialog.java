/*
 * Wraps the platform date picker dialog and exposes its date update and its date-set listener
 * under other names.
 */
package com.qb77.wallet.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Picks the month and year a credit card expires; the chosen date goes to the call back.
 */
public class MonthPickerDialog extends DatePickerDialog {

    public MonthPickerDialog(Context context) {
        super(context);
    }

    public void updateStartDate(int year, int month, int dayOfMonth) {
        // The month is zero-based, as DatePicker expects.
        updateDate(year, month, dayOfMonth);
    }

    public void setCallBack(OnDateSetListener callBack) {
        setOnDateSetListener(callBack);
    }
}
