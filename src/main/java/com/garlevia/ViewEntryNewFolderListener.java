/*
 * Passes the typed name from newFolderInput unchanged to onNewFolderCreated; no trimming or empty
 * check is done here.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryNewFolderListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryNewFolderListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int clickedButton) {
		// Get the text from the EditText view
		String newName = entry.newFolderInput.getText().toString();
		entry.onNewFolderCreated(newName);
	}
}
