/*
 * Applies a tap in the screen-settings dialog: it saves the choice to preferences, mirrors it in
 * the activity field and refreshes the shown month.
 */
package com.garlevia.mod.calendar;

import android.content.DialogInterface;

class SettingsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    // outer class
    final MonthActivity activity;

    SettingsChoiceListener(MonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, final int which, final boolean isChecked) {
        // which follows the order of names in createSettingsDialog: 0 is week numbers, and any
        // other index is entry titles.
        if (which == 0) {
            activity.showWeekNumbers = isChecked;
            activity.prefsEditor.putBoolean("show_week_num", isChecked);
            activity.prefsEditor.commit();
            // Only the current view is updated here; showMonth copies the fields into the next
            // view when it swaps that view in.
            MonthView view = (MonthView) activity.switcher.getCurrentView();
            view.setShowWeekNumbers(activity.showWeekNumbers);
            view.refresh();
        } else {
            activity.showEntryTitles = isChecked;
            activity.prefsEditor.putBoolean("calendar_show_entries", isChecked);
            activity.prefsEditor.commit();
            MonthView view = (MonthView) activity.switcher.getCurrentView();
            view.setShowEntryTitles(activity.showEntryTitles);
            view.refresh();
        }
    }

}
