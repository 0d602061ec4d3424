/*
 * Click handler that cancels the picker's reminder first and then finishes the picker.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

class AlarmPickrConfirmListener implements View.OnClickListener {
	final AlarmPickr alarmPickr;

	AlarmPickrConfirmListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	public void onClick(View v) {
		alarmPickr.cancelReminder();
		alarmPickr.finish();
	}
}
