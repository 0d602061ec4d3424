/*
 * Click handler that saves the reminder first and then finishes the picker.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

class AlarmPickrSaveListener implements View.OnClickListener {
	final AlarmPickr alarmPickr;

	AlarmPickrSaveListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	public void onClick(View v) {
		alarmPickr.saveReminder();
		alarmPickr.finish();
	}
}
