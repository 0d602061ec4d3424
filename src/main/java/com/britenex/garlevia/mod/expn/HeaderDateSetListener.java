/*
 * Merges the picked date into the header's current time, stores it for the selected list,
 * refreshes the cursor and then opens the time picker.
 */
package com.britenex.garlevia.mod.expn;

class HeaderDateSetListener implements com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback {

    final ListExpnHeader header;

    HeaderDateSetListener(ListExpnHeader h) {
        header = h;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDateSet(com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        header.currentTimeMillis =  com.britenex.share.utils.DateUtils2.mergeDateTime(header.currentTimeMillis,year,monthOfYear,dayOfMonth,-1,-1);
        header.database.updateZtblZint4(header.selectedId, header.currentTimeMillis);
        header.cursor.requery();
        header.datePickerDialog.dismiss();

        // The time picker follows, so date and then time are set in one flow; the time listener
        // writes the same selectedId again.
        header.showTimePicker();
    }
}
