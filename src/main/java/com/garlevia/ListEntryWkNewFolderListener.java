/*
 * Dialog button handler that reads the new-folder text field and passes its text, unchecked here,
 * to owner.createFolder.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryWkNewFolderListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkNewFolderListener(ListEntryWk owner){this.owner = owner;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String title = owner.newFolderInput.getText().toString();
        owner.createFolder(title);
	}
}
