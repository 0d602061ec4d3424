/*
 * Click handler that opens the picker's time dialog through showTimePicker.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

class AlarmPickrSecondActionListener implements View.OnClickListener {
	final AlarmPickr alarmPickr;

	AlarmPickrSecondActionListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	public void onClick(View v) {
		alarmPickr.showTimePicker();
	}
}
