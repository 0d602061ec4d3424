/*
 * Click listener that opens the owning EditEntry's date picker on any tap.
 */
package com.garlevia;

import android.view.View;

class EditEntryDateClickListener implements View.OnClickListener {

	final EditEntry entry;

	EditEntryDateClickListener(final EditEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		entry.showDatePicker();
	}
}
