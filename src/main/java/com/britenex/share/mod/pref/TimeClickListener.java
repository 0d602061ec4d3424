package com.britenex.share.mod.pref;

import android.view.View;

/**
 * Tap handler that forwards a view click to the owner's time format picker.
 */
class TimeClickListener implements View.OnClickListener {
	final PrefDateTimeFormat owner;

	TimeClickListener(PrefDateTimeFormat owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.showTimePicker();
	}
}
