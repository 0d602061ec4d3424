/*
 * Dialog click listener that calls applyLabels on the owning list for any button or item index it
 * receives.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryConfirmListener implements android.content.DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryConfirmListener(final ListEntry owner) {this.owner = owner;}

    @Override public void onClick(DialogInterface dialog, int which) {
        owner.applyLabels();
    }
}
