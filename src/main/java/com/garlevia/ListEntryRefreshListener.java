package com.garlevia;

import android.content.DialogInterface;

/**
 * Reloads the owner's entries, whichever dialog button was pressed.
 */
class ListEntryRefreshListener implements DialogInterface.OnClickListener {
    final ListEntry owner;

    ListEntryRefreshListener(ListEntry owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.deleteEntries();
    }
}
