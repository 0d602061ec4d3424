package com.garlevia;

import android.content.DialogInterface;

/**
 * Passes the title field's text, possibly empty, to onTitleInput on any button.
 */
class ListEntryTitleInputListener implements android.content.DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntryTitleInputListener(final ListEntry owner) {this.owner = owner;}

    @Override public void onClick(DialogInterface dialog, int which) {
        String value = owner.folderNameEdit.getText().toString();
        owner.onFolderCreated(value);
    }
}
