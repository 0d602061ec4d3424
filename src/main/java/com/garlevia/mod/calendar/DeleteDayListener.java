/*
 * Handles the OK button of the delete-day confirmation: it moves the entries in the selected day's
 * time range to trash, shows a toast if none moved, and refreshes the grid.
 */
package com.garlevia.mod.calendar;

import android.content.DialogInterface;
import android.widget.Toast;

import com.garlevia.R;

import java.util.Calendar;

class DeleteDayListener implements DialogInterface.OnClickListener {

    // outer class
    final MonthActivity activity;

    DeleteDayListener(MonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens while menuPrepared is true, which onPrepareOptionsMenu sets.
        if (!activity.menuPrepared) {
            long selectedTime = ((MonthView) activity.switcher.getCurrentView()). getSelectedTimeInMillis();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(selectedTime);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long startTime = c.getTimeInMillis();
            // The end is the next midnight, so the range is [midnight, next midnight);
            // Calendar.add rolls over month and year, e.g. 31 January becomes 1 February.
            c.add(Calendar.DATE, 1);
            long endTime = c.getTimeInMillis();
            activity.database.open();
            long rowsAffected = activity.entryManager.moveToTrash(startTime, endTime);
            if (rowsAffected <= 0) {
                Toast.makeText(activity, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
            }
            activity.refreshCurrentView();
            activity.database.close();
        }
    }

}
