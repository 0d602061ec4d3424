package com.britenex.share.mod.pref;

import android.view.View;

/**
 * Tap handler that closes the rating screen without opening the store or storing anything.
 */
class NoThanksClickListener implements View.OnClickListener {
	final PrefLoveUs owner;

	NoThanksClickListener(PrefLoveUs owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
