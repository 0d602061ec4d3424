/*
 * Second step of editing the header list's due value. The picked hour and minute replace those in
 * header.dateMillis, and the -1 arguments keep its date. The value is saved for header.listId and
 * the cursor is requeried.
 */
package com.zensaro.garlevia.mod.task;

import com.britenex.share.mod.dialog.dtpkr2.DatePickListener;
import com.britenex.share.utils.DateUtils2;

class HeaderTimeListener implements DatePickListener {

    final ListTaskHeader header;

    HeaderTimeListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public void onTimeSet(int hour, int min) {
        header.dateMillis = DateUtils2.setDateTime(header.dateMillis, -1, -1, -1, hour, min);
        header.dbHelper.updateZtblZint4(header.listId, header.dateMillis);
        header.cursor.requery();
    }

    @Override
    public void onClear() {

    }
}
