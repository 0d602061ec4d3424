/*
 * Dialog click handler that starts the owner's backup; the dialog and the button index are
 * ignored.
 */
package com.garlevia;

import android.content.DialogInterface;

class DrbxConfirmClickListener implements DialogInterface.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DrbxConfirmClickListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startBackup();
	}
	
}
