package com.garlevia;

import android.view.View;

class EditEntryCancelClickListener implements View.OnClickListener {

	final EditEntry entry;

	EditEntryCancelClickListener(final EditEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		// Opens the time picker; the clicked view is ignored.
		entry.showTimePicker();
	}
}
