/*
 * Applies a tag tick in the filter dialog: it sets the tag's checked flag, rebuilds and saves the
 * filter string, then refreshes the label and grid through updateFilterTag.
 */
package com.garlevia.mod.calendar;

import android.content.DialogInterface;

class TagChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    // outer class
    final MonthActivity activity;

    TagChoiceListener(MonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        activity.tagList.items.get(which).checked = isChecked;
        activity.filterTag = activity.tagList.getCheckedIdString();
        activity.prefsEditor.putString("key_calendar_filter_tag", activity.filterTag);
        activity.prefsEditor.commit();
        activity.updateFilterTag();
    }

}
