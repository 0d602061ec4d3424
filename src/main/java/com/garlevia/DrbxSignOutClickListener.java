/*
 * Dialog click handler that calls the owner's startRestore; the dialog and the button index are
 * ignored.
 */
package com.garlevia;

import android.content.DialogInterface;

class DrbxSignOutClickListener implements DialogInterface.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DrbxSignOutClickListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startRestore();
	}
	
}
