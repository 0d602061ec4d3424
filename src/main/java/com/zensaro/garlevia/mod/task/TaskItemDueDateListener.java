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
        // The picked date is only held in pendingDate; TaskItemTimeListener saves it together with
        // the time. Clearing instead saves 0 at once.
        item.pendingDate = DateUtils2.setDateTime(item.dueMillis, year, monthOfYear, dayOfMonth, -1, -1);
        item.dateDialog.dismiss();
        item.refreshDueDate();
    }

    @Override
    public void onClear() {
        item.dueMillis = 0;
        item.db.setDueDateTime(item.itemId, item.dueMillis);
        item.listAdapter.requery();
    }
}
