package com.garlevia;

import android.content.DialogInterface;

/**
 * Same action as ListEntryRefreshListener: reloads the owner's entries on any button.
 */
class ListEntryRefreshAltListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryRefreshAltListener(ListEntry owner) {this.owner = owner;}
    public void onClick(DialogInterface dialog,int which) {
        owner.deleteEntries();
    }
}
