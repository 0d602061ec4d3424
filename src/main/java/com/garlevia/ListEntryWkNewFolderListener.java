package com.garlevia;

import android.content.DialogInterface;

/**
 * Creates a folder from the typed name. Empty text is passed through as is.
 */
class ListEntryWkNewFolderListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkNewFolderListener(ListEntryWk lsnt){owner = lsnt;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String title = owner.newFolderInput.getText().toString();
        owner.createFolder(title);
	}
}
