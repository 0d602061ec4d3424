package com.britenex.garlevia.mod.expn;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

/** The date picked for resetting the dates of the whole list; its time is asked next. */
class ListDateListener implements DatePickerCallback {
	final ListExpnItem item;

	ListDateListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
		item.savedDate = DateUtils2.setDateTime(System.currentTimeMillis(), year, month, day, -1, -1);
		item.showListTimePicker();
	}
}
