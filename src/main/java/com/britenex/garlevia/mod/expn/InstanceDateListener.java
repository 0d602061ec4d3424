package com.britenex.garlevia.mod.expn;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

/** The date picked for the pressed expense; its time is asked next. */
class InstanceDateListener implements DatePickerCallback {
	final ListExpnItem item;

	InstanceDateListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
		item.pickedTime = DateUtils2.setDateTime(item.pickedTime, year, month, day, -1, -1);
		item.showInstanceTimePicker();
	}
}
