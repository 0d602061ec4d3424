/*
 * Tap handler that forwards a view click to the owner's distance format picker.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class DistanceClickListener implements View.OnClickListener {
	final PrefDateTimeFormat owner;

	DistanceClickListener(PrefDateTimeFormat owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.showDistancePicker();
	}
}
