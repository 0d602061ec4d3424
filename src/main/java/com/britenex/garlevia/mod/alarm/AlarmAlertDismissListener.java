/*
 * Click handler that asks the alert to open its entry first and then to finish.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

class AlarmAlertDismissListener implements View.OnClickListener {
	final AlarmAlert alarmAlert;

	AlarmAlertDismissListener(
		final AlarmAlert alarmAlert
	) {
		this.alarmAlert = alarmAlert;
	}

	public void onClick(View v) {
		alarmAlert.openEntry();
		alarmAlert.finish();
	}
}
