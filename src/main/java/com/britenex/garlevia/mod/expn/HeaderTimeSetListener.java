/*
 * Merges a picked hour and minute into the header's current time, with -1 passed for the date
 * fields, then stores the result for the selected list and requeries the cursor.
 */
package com.britenex.garlevia.mod.expn;

class HeaderTimeSetListener implements com.britenex.share.mod.dialog.dtpkr2.DatePickListener {

    final ListExpnHeader header;

    HeaderTimeSetListener(ListExpnHeader h) {
        header = h;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTimeSet(int hourOfDay, int minute) {
        header.currentTimeMillis = com.britenex.share.utils.DateUtils2.mergeDateTime(header.currentTimeMillis,-1,-1,-1,hourOfDay,minute);
        header.database.updateZtblZint4(header.selectedId, header.currentTimeMillis);
        header.cursor.requery();
    }
}
