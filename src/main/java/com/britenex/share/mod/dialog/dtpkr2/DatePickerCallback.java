package com.britenex.share.mod.dialog.dtpkr2;

/** Answers of DatePickerDialog; month is 0-based. */
public interface DatePickerCallback {
    void onDateSet(DatePickerDialog dialog, int year, int month, int day);

    default void onCancel() {
    }

    default void onClear() {
    }
}
