/*
 * Moves the expense cursor to the chosen row and keeps its column-0 value as a decimal string in
 * generalFilePath, so 42 becomes "42". That value is then reported as picker result type 7.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryExpenseSelectListener implements
		DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryExpenseSelectListener(final ViewEntry entry) {
		this.entry = entry;
	}

	public void onClick(DialogInterface dialog, int whichButton) {

		// Get the entry id with the current selection
		entry.expenseCursor.moveToPosition(whichButton);
		entry.generalFilePath = ""
				+ entry.expenseCursor.getLong(0);

		entry.handlePickerResult(null, 7);

	}
}
