/*
 * Shows dialog 41 when the button is pressed; it is not removed first, so an earlier instance is
 * reused.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryNewTagDialogListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryNewTagDialogListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		entry.showDialog(41);
	}
}
