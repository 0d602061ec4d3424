/*
 * Dialog handler that blanks the owner's Cram fields and stored keys, then refreshes its status.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

/** Forgets the stored Cram token and user. */
class CramUnlinkListener implements DialogInterface.OnClickListener {
	final PrefAccounts owner;

	CramUnlinkListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An empty token makes CramClickListener pick link dialog 50.
		owner.cramToken = "";
		owner.cramUser = "";
		owner.prefsEditor.putString("key_cram_refr_token", "").putString("cram_user", "").commit();
		owner.updateCramStatus();
	}
}
