/*
 * Dialog handler that sets the reminder time to the event time minus the chosen delayOffsets
 * entry. For example, index 2 turns a 10:00 event into 9:45.
 */
package com.britenex.garlevia.mod.alarm;

import android.content.DialogInterface;

class AlarmPickrOffsetListener implements DialogInterface.OnClickListener {
	final AlarmPickr alarmPickr;

	AlarmPickrOffsetListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

    @Override
	public void onClick(DialogInterface dialog, int which) {
		alarmPickr.minuteOffset = which;
		alarmPickr.selectedTime = alarmPickr.eventTime -
			ReminderNotifier.delayOffsets[alarmPickr.minuteOffset];
		alarmPickr.refreshLabels();
	}
}
