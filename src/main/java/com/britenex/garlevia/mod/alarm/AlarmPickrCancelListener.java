/*
 * Click handler that only finishes the picker, without saving or cancelling the reminder.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

class AlarmPickrCancelListener implements View.OnClickListener {
	final AlarmPickr alarmPickr;

	AlarmPickrCancelListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	public void onClick(View v) {
		alarmPickr.finish();
	}
}
