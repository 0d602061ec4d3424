/*
 * Receives the date chosen in the go-to picker and jumps the month grid there with the slide
 * animation; cancelling does nothing.
 */
package com.garlevia.mod.calendar;

import android.text.format.Time;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;

class DatePickedListener implements DatePickerCallback {

    // outer class
    final MonthActivity activity;

    DatePickedListener(MonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        Time goToTime = new Time();
        // Time.set takes day, month and year in that order.
        goToTime.set(dayOfMonth, monthOfYear, year);
        activity . showMonth(goToTime, true);
    }

    @Override
    public void onCancel() {
    }
}
