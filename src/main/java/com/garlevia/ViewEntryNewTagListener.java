/*
 * Hands the text from newTagInput, as typed and possibly empty, to onNewTagCreated.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryNewTagListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryNewTagListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int clickedButton) {
		String tagName = entry.newTagInput.getText().toString();
		entry.onNewTagCreated(tagName);
	}
}
