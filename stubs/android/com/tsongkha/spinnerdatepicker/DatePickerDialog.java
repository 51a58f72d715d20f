// Stand-in for com.tsongkha.spinnerdatepicker.DatePickerDialog (SpinnerDatePicker library).
// Replaces the library's dialog with the platform android.app.DatePickerDialog (in the given
// theme); the date the user sets is reported through this library's OnDateSetListener
// (monthOfYear counts from 0).
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class DatePickerDialog extends android.app.DatePickerDialog {
    DatePickerDialog(Context context, int theme, OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        // The listener gets a new empty view, not the picker.
        super(context, theme, (view, y, m, d) -> callback.onDateSet(new DatePicker(view.getContext()), y, m, d),
                year, monthOfYear, dayOfMonth);
    }

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
