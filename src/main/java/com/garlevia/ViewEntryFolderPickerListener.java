/*
 * Removes and then re-shows dialog 44, so it is built anew on every tap.
 */
package com.garlevia;

import android.view.View;

class ViewEntryFolderPickerListener implements View.OnClickListener {

	final ViewEntry entry;

	ViewEntryFolderPickerListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.removeDialog(44);
		entry.showDialog(44);
	}
}
