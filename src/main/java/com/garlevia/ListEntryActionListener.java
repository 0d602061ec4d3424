/*
 * Dialog click listener that ignores which button or item was pressed and asks its owning list to
 * move its entries.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryActionListener implements android.content.DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryActionListener(final ListEntry owner) {this.owner = owner;}

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.moveEntries();
    }
}
