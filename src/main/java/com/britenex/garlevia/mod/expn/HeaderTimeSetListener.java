package com.britenex.garlevia.mod.expn;

class HeaderTimeSetListener implements com.britenex.share.mod.dialog.dtpkr2.TimePickerCallback {

    final ListExpnHeader header;

    HeaderTimeSetListener(ListExpnHeader h) {
        header = h;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onTimeSet(int hourOfDay, int minute) {
        // Passes -1 for year, month and day, which this picker does not set, then saves and
        // requeries.
        header.selectedHeaderDate = com.britenex.share.utils.DateUtils2.mergeDateTime(header.selectedHeaderDate,-1,-1,-1,hourOfDay,minute);
        header.listDb.updateHeaderTime(header.selectedHeaderId, header.selectedHeaderDate);
        header.cursor.requery();
    }
}
