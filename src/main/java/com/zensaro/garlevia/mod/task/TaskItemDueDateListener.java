/*
 * First step of setting an item's reminder. The picked date is merged into reminderTime with its
 * hour and minute kept, the picker closes and the time picker opens. Clearing instead saves 0 as
 * the item's reminder and refreshes the list.
 */
package com.zensaro.garlevia.mod.task;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

class TaskItemDueDateListener implements DatePickerCallback {

    final ListTaskItem item;

    TaskItemDueDateListener(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public void onDateSet(DatePickerDialog i, int year, int monthOfYear, int dayOfMonth) {
        // The result goes into selectedTime, not reminderTime, so nothing is saved until the time
        // step finishes.
        item.selectedTime = DateUtils2.setDateTime(item.reminderTime, year, monthOfYear, dayOfMonth, -1, -1);
        item.datePicker.dismiss();
        item.showTimePicker();
    }

    @Override
    public void onClear() {
        // The cleared state is stored as 0 and written right away for selectedItemId.
        item.reminderTime = 0;
        item.db.updateZtblZint4(item.selectedItemId, item.reminderTime);
        item.adapter.refresh();
    }
}
