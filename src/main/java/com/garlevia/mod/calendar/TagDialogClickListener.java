/*
 * Opens the tag filter dialog when the filter label is tapped; MonthActivity attaches this
 * listener to that label in onCreate.
 */
package com.garlevia.mod.calendar;

import android.view.View;

class TagDialogClickListener implements View.OnClickListener {

    // outer class
    final MonthActivity activity;

    TagDialogClickListener(MonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(MonthActivity.DIALOG_TAG_TOGGLE);
    }
}
