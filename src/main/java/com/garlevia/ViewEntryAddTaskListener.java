/*
 * Sets listType to 0, the task branch of the new-item listener, then rebuilds and shows dialog 35.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryAddTaskListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryAddTaskListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		entry.listType = 0;
		entry.removeDialog(35);
		entry.showDialog(35);
	}
}
