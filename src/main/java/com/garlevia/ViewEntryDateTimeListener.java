package com.garlevia;

import android.widget.Toast;

import com.britenex.share.mod.dialog.dtpkr2.DatePickListener;
import com.britenex.share.utils.DateUtils2;

class ViewEntryDateTimeListener implements DatePickListener {

	final ViewEntry entry;

	ViewEntryDateTimeListener(final ViewEntry entry) {
		this.entry = entry;
	}

	/**
	 * Year, month and day are passed as -1; only hour and minute are supplied. A zero or negative
	 * update count shows a toast, and the header refreshes either way.
	 */
	@Override
	public void onTimeSet(int hour, int minute) {

		// Change the time of the entry object
		entry.note.created = DateUtils2.setDateTime(entry.note.created,
				-1, -1, -1, hour, minute);

		// Update date and time of this entry in the database
		if (entry.dbHelper.updateNoteCreated(entry.selectedId,
				entry.note.created) <= 0)
			Toast.makeText(entry, R.string.share_update_failed,
					Toast.LENGTH_SHORT).show();

		// Refresh entry information in View Mode
		entry.updateDateHeader();
	}

	/**
	 * Cancelling leaves the entry untouched.
	 */
	@Override
	public void onCancel() { // Do nothing
	}
}
