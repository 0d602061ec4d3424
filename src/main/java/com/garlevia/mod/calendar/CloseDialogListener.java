package com.garlevia.mod.calendar;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener
{
//--- members ---

    final MonthActivity activity;

//--- constructor --------------------------------------------------------------------------------

    CloseDialogListener(MonthActivity activity) {
        this.activity = activity;
    }

//--- event handler ------------------------------------------------------------------------------

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Removing the entry dialog, rather than only dismissing it, means it is built again with fresh
        // contents the next time it is shown.
        activity.removeDialog(MonthActivity.DIALOG_ENTRY);
    }
}
