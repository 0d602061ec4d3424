package com.britenex.share.mod.pref;

import android.content.DialogInterface;

/**
 * Unlink confirm that clears the active flag in memory and preferences, unlinks the Dropbox client
 * and then redraws the status.
 */
class DropboxUnlinkListener implements DialogInterface.OnClickListener {
	final PrefAccounts owner;

	DropboxUnlinkListener(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With the flag false, DropboxClickListener next offers dialog 30.
		owner.dropboxActive = false;
		owner.prefsEditor.putBoolean("key_dropbox_access_active", false).commit();
		owner.dropboxApi.unlink();
		owner.updateDropboxStatus();
	}
}
