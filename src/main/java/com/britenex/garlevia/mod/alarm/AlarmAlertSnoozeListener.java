/*
 * Click handler that snoozes the alert first and then finishes it.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

class AlarmAlertSnoozeListener implements View.OnClickListener {
	final AlarmAlert alarmAlert;

	AlarmAlertSnoozeListener(
		final AlarmAlert alarmAlert
	) {
		this.alarmAlert = alarmAlert;
	}

	public void onClick(View v) {
		alarmAlert.snooze();
		alarmAlert.finish();
	}
}
