/*
 * Click handler that opens the reminder type menu through showTypeMenu.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

class AlarmPickrUpdateListener implements View.OnClickListener {
	final AlarmPickr alarmPickr;

	AlarmPickrUpdateListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	public void onClick(View v) {
		alarmPickr.showTypeMenu();
	}
}
