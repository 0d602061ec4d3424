/*
 * Time picker callback that writes the chosen hour and minute into the selected time and passes -1
 * for year, month and day. It then refreshes the labels; cancelling does nothing.
 */
package com.britenex.garlevia.mod.alarm;

import com.britenex.share.mod.dialog.dtpkr2.DatePickListener;
import com.britenex.share.utils.DateUtils2;

class AlarmPickrTimeSetListener implements DatePickListener {
	final AlarmPickr alarmPickr;

	AlarmPickrTimeSetListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onTimeSet(int hourOfDay, int minute) {
		alarmPickr.selectedTime = DateUtils2.setDateTime(
			alarmPickr.selectedTime,
			-1,
			-1,
			-1,
			hourOfDay,
			minute
		);
		alarmPickr.refreshLabels();
	}
}
