/*
 * Applies a time chosen in a date picker to the owning EditEntry's entry.created value, then
 * refreshes its date and time buttons; cancelling changes nothing.
 */
package com.garlevia;

import com.britenex.share.mod.dialog.dtpkr2.DatePickListener;
import com.britenex.share.utils.DateUtils2;

class EditDateListener implements DatePickListener {
	final EditEntry owner;

	EditDateListener(EditEntry owner) {
		this.owner = owner;
	}

	@Override
	public void onTimeSet(int hour, int minute) {
		owner.entry.created = DateUtils2.withFields(owner.entry.created, -1, -1,
				-1, hour, minute);
		// Update.
		owner.updateDateTimeButtons();
	}

	@Override
	public void onCancel() {
		// Do nothing.
	}
}
