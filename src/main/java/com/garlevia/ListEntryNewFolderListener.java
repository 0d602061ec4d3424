package com.garlevia;

import android.content.DialogInterface;

/**
 * Passes the folder name field's text, possibly empty, to onFolderCreated on any button.
 */
class ListEntryNewFolderListener implements android.content.DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryNewFolderListener(final ListEntry owner) {this.owner = owner;}

    @Override public void onClick(DialogInterface dialog, int which) {
        String value = owner.folderNameEdit.getText().toString();
        owner.onFolderCreated(value);
    }
}
