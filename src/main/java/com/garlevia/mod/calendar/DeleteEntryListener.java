/*
 * Deletes the stored record for the day shown in the entry dialog, when one exists, then redraws
 * the month and discards the dialog.
 */
package com.garlevia.mod.calendar;

import android.content.DialogInterface;

class DeleteEntryListener implements DialogInterface.OnClickListener
{
//--- members ---

    final MonthActivity activity;

//--- constructor --------------------------------------------------------------------------------

    DeleteEntryListener(MonthActivity activity) {
        this.activity = activity;
    }

//--- event handler ------------------------------------------------------------------------------

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An entryId of -1L means the day has no stored record, so the database is left untouched.
        if(activity.entryId != -1L) {
                activity.database.open();
                activity.entryColors.deleteRecord(activity.dayStartMillis);
                activity.database.close();
        }
        activity.refreshView();
        activity.removeDialog(MonthActivity.DIALOG_ENTRY);
    }
}
