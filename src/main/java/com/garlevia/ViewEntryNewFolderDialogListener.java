/*
 * Dialog button listener that shows dialog 43 without removing it, reusing any earlier instance.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryNewFolderDialogListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryNewFolderDialogListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		entry.showDialog(43);
	}
}
