/*
 * Sets listType to 1, which the new-item listener treats as its expense branch, then rebuilds and
 * shows dialog 35.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryAddExpenseListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryAddExpenseListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		entry.listType = 1;
		entry.removeDialog(35);
		entry.showDialog(35);
	}
}
