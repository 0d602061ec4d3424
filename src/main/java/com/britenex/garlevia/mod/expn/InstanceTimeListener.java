/*
 * Second step of editing one expense's date: keeps the day already in pickedTime, sets the picked
 * hour and minute, stores the result for editItemId, then reloads the cursor and the list so the
 * row shows it.
 */
package com.britenex.garlevia.mod.expn;

import com.britenex.share.mod.dialog.dtpkr2.DatePickListener;
import com.britenex.share.utils.DateUtils2;

/** Saves the picked date and time as the pressed expense's date. */
class InstanceTimeListener implements DatePickListener {
	final ListExpnItem item;

	InstanceTimeListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onTimeSet(int hourOfDay, int minute) {
		item.pickedTime = DateUtils2.setDateTime(item.pickedTime, -1, -1, -1, hourOfDay, minute);
		item.database.updateZtblZint4(item.editItemId, item.pickedTime);
		item.itemCursor.requery();
		item.adapter.notifyDataSetChanged();
	}
}
