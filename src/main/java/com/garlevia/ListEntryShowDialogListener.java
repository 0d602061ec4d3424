/*
 * Dialog click listener that, for any button, flags the owner for a refresh and then opens the
 * owner's dialog with id 20.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryShowDialogListener implements android.content.DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryShowDialogListener(final ListEntry owner) {this.owner = owner;}

    /**
     * needsRefresh is already true when dialog 20 is shown.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
        owner.needsRefresh = true;
        owner.showDialog(20);
    }
}
