/*
 * Click handler that calls showDialog on the picker with the fixed id 3.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

class AlarmPickrShowDialogListener implements View.OnClickListener {
	final AlarmPickr alarmPickr;

	AlarmPickrShowDialogListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	public void onClick(View v) {
		alarmPickr.showDialog(3);
	}
}
