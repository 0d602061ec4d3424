/*
 * Second step of setting an item's reminder. The picked hour and minute are merged into
 * selectedTime from the date step with its date kept. The result becomes reminderTime, is saved
 * for selectedItemId, and the list is refreshed.
 */
package com.zensaro.garlevia.mod.task;

import com.britenex.share.mod.dialog.dtpkr2.DatePickListener;
import com.britenex.share.utils.DateUtils2;

class TaskItemTimeListener implements DatePickListener {

    final ListTaskItem item;

    TaskItemTimeListener(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public void onTimeSet(int hour, int min) {
        item.reminderTime = DateUtils2.setDateTime(item.selectedTime, -1, -1, -1, hour, min);
        item.db.updateZtblZint4(item.selectedItemId, item.reminderTime);
        item.adapter.refresh();
    }

    @Override
    public void onClear() {

    }
}
