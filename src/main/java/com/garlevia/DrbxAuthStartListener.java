/*
 * On confirm, sets the owner's linked flag, saves it under key_dropbox_access_active with a
 * synchronous commit, and only then starts Dropbox authentication with the owner as context.
 */
package com.garlevia;

import android.content.DialogInterface;

class DrbxAuthStartListener implements DialogInterface.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DrbxAuthStartListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.linked = true;
		
		owner.prefsEditor.putBoolean("key_dropbox_access_active", owner.linked);
		owner.prefsEditor.commit();
		
		// call authentication routine
		owner.dropboxApi.api.getSession().startAuthentication(owner);
	}
	
}
