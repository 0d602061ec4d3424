/*
 * Tap handler that forwards a view click to the owner's date format picker.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class DateClickListener implements View.OnClickListener {
	final PrefDateTimeFormat owner;

	DateClickListener(PrefDateTimeFormat owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.showDatePicker();
	}
}
