// Stand-in for com.tsongkha.spinnerdatepicker.DatePicker (SpinnerDatePicker library): the picker
// view named in OnDateSetListener. Replaces the library's spinner view; here the platform
// DatePicker of android.app.DatePickerDialog does the picking, and this view stands for it.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {
    DatePicker(Context context) {
        super(context);
    }
}
