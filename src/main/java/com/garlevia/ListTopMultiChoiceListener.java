/*
 * Copies each check or uncheck in the tag dialog onto the matching tagList item, whose flags
 * ListTopSaveTagsListener later passes to updateTags.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    final ListTop listTop;

    ListTopMultiChoiceListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
        listTop.tagList.items.get(which).checked = isChecked;
    }
}
