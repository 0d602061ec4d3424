/*
 * Date picker callback that writes the chosen year, month and day into the picker's selected time
 * and then refreshes its labels. Cancelling changes nothing.
 */
package com.britenex.garlevia.mod.alarm;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerCallback;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.utils.DateUtils2;

class AlarmPickrDateSetListener implements DatePickerCallback {
	final AlarmPickr alarmPickr;

	AlarmPickrDateSetListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
			int dayOfMonth) {
		// Only the date fields are supplied here; hour and minute get -1, which is the reverse of
		// what the time-set listener passes.
		alarmPickr.selectedTime = DateUtils2.setDateTime(
			alarmPickr.selectedTime,
			year,
			monthOfYear,
			dayOfMonth,
			-1,
			-1
		);
		alarmPickr.refreshLabels();
	}
}
