/*
 * Copies each tick in the tag choice dialog onto the item at the same index in the owner's tag
 * list, so the dialog rows must be in the same order as tagList.items.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryMultiChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
    final ListEntry owner;
    ListEntryMultiChoiceListener(final ListEntry owner) {this.owner = owner;}

    @Override public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        owner.tagList.items.get(which).checked = isChecked;
    }
}
