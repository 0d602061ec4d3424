/*
 * Plain-dialog counterpart of the list-callback type chooser: the tapped index becomes the
 * selected type, and the type button shows its description.
 */
package com.britenex.garlevia.mod.alarm;

import android.content.DialogInterface;

class AlarmPickrTypeListener implements DialogInterface.OnClickListener {
	final AlarmPickr alarmPickr;

	AlarmPickrTypeListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		alarmPickr.selectedType = which;
		alarmPickr.typeButton.setText(
			alarmPickr.settings.reminderTypeDescs[alarmPickr.selectedType]
		);
	}
}
