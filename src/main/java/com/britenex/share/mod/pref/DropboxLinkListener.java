/*
 * Link dialog confirm that records Dropbox as active in memory and preferences, then hands the
 * owner activity to the Dropbox session to begin sign-in.
 */
package com.britenex.share.mod.pref;

import android.content.DialogInterface;

/** Marks Dropbox access active and starts its sign-in. */
class DropboxLinkListener implements DialogInterface.OnClickListener {
	final PrefAccounts owner;

	DropboxLinkListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.dropboxActive = true;
		// The flag is stored before sign-in starts, so it is already set when sign-in returns.
		owner.prefsEditor.putBoolean("key_dropbox_access_active", true).commit();
		owner.dropboxApi.api.getSession().startAuthentication(owner);
	}
}
