/*
 * MaterialDialog list callback that stores the tapped row index as the picker's selected reminder
 * type.
 */
package com.britenex.garlevia.mod.alarm;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class AlarmPickrChoiceListener implements MaterialDialog.ListCallback {
	final AlarmPickr alarmPickr;

	AlarmPickrChoiceListener(
		final AlarmPickr alarmPickr
	) {
		this.alarmPickr = alarmPickr;
	}

	@Override
	public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
		alarmPickr.selectedType = which;
		// The index must be valid for reminderTypeDescs, or this lookup throws; the button then
		// shows that description.
		alarmPickr.typeButton.setText(
			alarmPickr.settings.reminderTypeDescs[alarmPickr.selectedType]
		);
	}
}
