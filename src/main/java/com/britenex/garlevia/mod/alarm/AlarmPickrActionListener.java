/*
 * Click handler that opens the picker's date dialog through showDatePicker.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

class AlarmPickrActionListener implements View.OnClickListener {
	final AlarmPickr alarmPickr;

	AlarmPickrActionListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	public void onClick(View v) {
		alarmPickr.showDatePicker();
	}
}
