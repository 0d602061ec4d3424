/*
 * Passes the chosen dialog item index straight to the owner as its new detail level, so the order
 * of the dialog items must match the detail level values.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryDialogClickListener(final ListEntry owner) {this.owner = owner;}
    @Override public void onClick(DialogInterface dialog, int which) {
        owner.setDetailLevel(which);
    }
}
