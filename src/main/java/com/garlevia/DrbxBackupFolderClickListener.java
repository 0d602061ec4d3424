/*
 * On tap, opens the local backup folder at BackupManager.backupPath through ShareActions, with the
 * owner as context.
 */
package com.garlevia;

import android.view.View;

import com.britenex.garlevia.mod.backup.BackupManager;
import com.zensaro.share.ShareActions;

class DrbxBackupFolderClickListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DrbxBackupFolderClickListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		ShareActions.openFolder(owner, BackupManager.backupPath);
	}
	
}
