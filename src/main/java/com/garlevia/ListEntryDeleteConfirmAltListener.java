package com.garlevia;

import android.content.DialogInterface;

/**
 * Same action as ListEntryDeleteConfirmListener: trashes the selected entries on any button.
 */
class ListEntryDeleteConfirmAltListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryDeleteConfirmAltListener(ListEntry owner) {this.owner = owner;}
    public void onClick(DialogInterface dialog,int which) {
        owner.deleteEntries();
    }
}
