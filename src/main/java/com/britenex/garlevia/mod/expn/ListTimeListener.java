package com.britenex.garlevia.mod.expn;

import com.britenex.share.mod.dialog.dtpkr2.DatePickListener;
import com.britenex.share.utils.DateUtils2;

/** Completes the reset date of the whole list with the picked time and asks to confirm. */
class ListTimeListener implements DatePickListener {
	final ListExpnItem item;

	ListTimeListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onTimeSet(int hourOfDay, int minute) {
		item.savedTime = DateUtils2.setDateTime(item.savedDate, -1, -1, -1, hourOfDay, minute);
		item.pendingAction = 24;
		item.showResetConfirm();
	}
}
