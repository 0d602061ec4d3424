/*
 * On click, turns on the backup manager's skip-auto-backup flag before opening the top list
 * screen.
 */
package com.garlevia;

import android.content.DialogInterface;

import com.garlevia.data.IntentLauncher;

class DrbxRestartClickListener implements DialogInterface.OnClickListener {

	final PrefBackupDrbx owner;
	
	DrbxRestartClickListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.backupManager.setSkipAutoBackup(true);
		IntentLauncher.startListTop(owner);
	}
	
}
