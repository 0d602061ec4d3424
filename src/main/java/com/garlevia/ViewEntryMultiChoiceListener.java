/*
 * Mirrors each checkbox toggle into tagList by index, so the confirm listener saves the dialog's
 * current state.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryMultiChoiceListener implements
		DialogInterface.OnMultiChoiceClickListener {

	final ViewEntry entry;

	ViewEntryMultiChoiceListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int index, boolean isChecked) {
		entry.tagList.items.get(index).checked = isChecked;
	}
}
