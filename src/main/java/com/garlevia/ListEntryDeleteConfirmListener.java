package com.garlevia;

import android.content.DialogInterface;

/**
 * Moves the owner's selected entries to the trash, whichever dialog button was pressed.
 */
class ListEntryDeleteConfirmListener implements DialogInterface.OnClickListener {
    final ListEntry owner;

    ListEntryDeleteConfirmListener(ListEntry owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.deleteEntries();
    }
}
