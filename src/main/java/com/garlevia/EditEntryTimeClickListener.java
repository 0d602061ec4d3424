/*
 * Click listener that opens the owning EditEntry's time picker on any tap.
 */
package com.garlevia;

import android.view.View;

class EditEntryTimeClickListener implements View.OnClickListener {

	final EditEntry entry;

	EditEntryTimeClickListener(final EditEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.showTimePicker();
	}
}
