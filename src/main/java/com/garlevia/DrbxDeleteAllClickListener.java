/*
 * Dialog button handler that starts the owner's delete-all job, whichever button it is attached
 * to.
 */
package com.garlevia;

import android.content.DialogInterface;

class DrbxDeleteAllClickListener implements DialogInterface.OnClickListener {

	final PrefBackupDrbx owner;
	
	DrbxDeleteAllClickListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startDeleteAll();
	}
	
}
