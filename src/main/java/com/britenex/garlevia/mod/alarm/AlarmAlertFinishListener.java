/*
 * Click handler that only finishes the alert, without snoozing or opening the entry.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

class AlarmAlertFinishListener implements View.OnClickListener {
	final AlarmAlert alarmAlert;

	AlarmAlertFinishListener(
		final AlarmAlert alarmAlert
	) {
		this.alarmAlert = alarmAlert;
	}

	public void onClick(View v) {
		alarmAlert.finish();
	}
}
