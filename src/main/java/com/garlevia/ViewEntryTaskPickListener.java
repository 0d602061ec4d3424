/*
 * Moves the task cursor to the chosen row and keeps its column-0 value as a decimal string in
 * generalFilePath, so 7 becomes "7". That value is then reported as picker result type 6.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryTaskPickListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryTaskPickListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		// Confirmed, get the entry id with the current selection
		entry.taskCursor.moveToPosition(whichButton);
		entry.generalFilePath = ""
				+ entry.taskCursor.getLong(0);

		entry.handlePickerResult(null, 6);
	}
}
