/*
 * Writes the entry dialog's trimmed title and chosen color to the record keyed by dayStartMillis,
 * then redraws the month and discards the dialog.
 */
package com.garlevia.mod.calendar;

import android.content.DialogInterface;

class SaveEntryListener implements DialogInterface.OnClickListener
{
//--- members ---

    final MonthActivity activity;

//--- constructor --------------------------------------------------------------------------------

    SaveEntryListener(MonthActivity activity) {
        this.activity = activity;
    }

//--- event handler ------------------------------------------------------------------------------
    
    @Override
    public void onClick(DialogInterface dialog, int which) { 
        // Trimming makes a title of only spaces, such as "  ", count as empty, so it inserts
        // nothing or deletes the existing record.
        activity.entryTitle = activity.titleEdit.getText().toString().trim();
        // The color stored is the one CycleColorListener last selected, which replaces the entry's
        // earlier color index.
        activity.entryColorIndex = activity.selectedColorIndex;
        // Every record call below runs between this open and the close that follows.
        activity.database.open();
            // new entry: insert if a title was given; existing entry: update, or delete when the title is empty
            if(activity.entryId == -1L) { 
                    if(activity.entryTitle.length() > 0) 
                            activity.entryColors.insertRecord(activity.dayStartMillis,
                                                        activity.entryTitle, activity.entryColorIndex);
                    }
            else {  
                    if(activity.entryTitle.length() > 0) 
                            activity.entryColors.updateRecord(activity.dayStartMillis,
                                                    activity.entryTitle, activity.entryColorIndex);
                    else
                            activity.entryColors.deleteRecord(activity.dayStartMillis);
            }
        activity.database.close();
        activity.refreshView();
        activity.removeDialog(MonthActivity.DIALOG_ENTRY);
    }
}
