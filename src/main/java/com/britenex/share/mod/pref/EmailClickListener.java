package com.britenex.share.mod.pref;

import android.view.View;

/**
 * Tap handler that always opens the owner's dialog id 10, whatever the account state.
 */
class EmailClickListener implements View.OnClickListener {
	final PrefAccounts owner;

	EmailClickListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(View v) {
		owner.showDialog(10);
	}
}
