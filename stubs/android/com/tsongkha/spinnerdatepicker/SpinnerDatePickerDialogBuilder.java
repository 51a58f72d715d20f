// Stand-in for com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder (SpinnerDatePicker
// library). Replaces the library's builder: build() makes the DatePickerDialog stand-in (a
// platform date picker dialog) with the context, listener, theme and default date given.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;

public class SpinnerDatePickerDialogBuilder {
    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private int theme;
    private int year, monthOfYear, dayOfMonth;

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    public SpinnerDatePickerDialogBuilder spinnerTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
        return this;
    }

    public DatePickerDialog build() {
        return new DatePickerDialog(context, theme, callback, year, monthOfYear, dayOfMonth);
    }
}
