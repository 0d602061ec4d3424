/*
 * Callback for the time picker: onTimeSet must be implemented, while cancel and clear do nothing
 * unless overridden.
 */
package com.britenex.share.mod.dialog.dtpkr2;

/** Answers of TimePickerDialog. */
public interface DatePickListener {
    void onTimeSet(int hourOfDay, int minute);

    default void onCancel() {
    }

    default void onClear() {
    }
}
