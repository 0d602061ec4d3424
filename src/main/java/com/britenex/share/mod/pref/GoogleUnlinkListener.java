/*
 * Positive button handler that blanks the token in memory and preferences, then redraws the Google
 * status.
 */
package com.britenex.share.mod.pref;

import com.afollestad.materialdialogs.MaterialDialog;

/** Forgets the stored Google refresh token. */
class GoogleUnlinkListener extends MaterialDialog.ButtonCallback {
	final PrefAccounts owner;

	GoogleUnlinkListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onPositive(MaterialDialog dialog) {
		// Empty rather than null; GoogleAccountClickListener reads both as unlinked.
		owner.googleToken = "";
		owner.prefsEditor.putString("key_googleo_refr_token", "").commit();
		owner.updateGoogleStatus();
	}
}
