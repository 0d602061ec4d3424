/*
 * Sets the date part of the header list's due value as the first of two steps. The picked year,
 * month and day replace those in header.dateMillis, while the -1 arguments keep its hour and
 * minute. The result is written for header.listId and the cursor is requeried. Then the date
 * picker closes and the time picker opens for the second step.
 */
package com.zensaro.garlevia.mod.task;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

class HeaderDueDateListener implements DatePickerCallback {

    final ListTaskHeader header;

    HeaderDueDateListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public void onDateSet(DatePickerDialog i, int year, int monthOfYear, int dayOfMonth) {
        header.dateMillis = DateUtils2.setDateTime(header.dateMillis, year, monthOfYear, dayOfMonth, -1, -1);
        header.dbHelper.updateZtblZint4(header.listId, header.dateMillis);
        header.cursor.requery();
        header.datePickerDialog.dismiss();
        // The new date is already saved at this point, so leaving the time picker keeps the new
        // date with the old time.
        header.showTimePicker();
    }

    @Override
    public void onClear() {

    }
}
