/*
 * Date picker callback for the entry editor: the picked year, month and day are written into the
 * entry's created timestamp through DateUtils2.replaceDate, then the date and time buttons are
 * refreshed.
 */
package com.garlevia;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

class EditEntryDateListener implements com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback {
	final EditEntry owner;
	EditEntryDateListener(EditEntry owner){ this.owner = owner; }
	
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
		owner.entry.created = DateUtils2.replaceDate(owner.entry.created, 
				year, month, day, -1, -1);
		owner.updateDateTimeButtons();
	}

	/**
	 * Cancelling leaves the entry unchanged.
	 */
	@Override
	public void onCancel() {
		 
	}
}
