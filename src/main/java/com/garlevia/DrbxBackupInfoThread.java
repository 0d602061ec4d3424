/*
 * Prepares the sync folders, then looks up the newest Dropbox backup on a worker thread and sends
 * message 2. An empty backup name sets errorCode to Dropbox's own error, or to 200 if there is
 * none. Otherwise errorCode becomes 0 and the name and time are copied to the owner.
 */
package com.garlevia;

import com.britenex.garlevia.mod.backup.BackupManager;

class DrbxBackupInfoThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	DrbxBackupInfoThread(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void run() {
		owner.dropboxApi.prepareFolders(BackupManager.syncFolderNames);
		owner.dropboxApi.findLatestBackup();
		if (owner.dropboxApi.latestBackupName.length() == 0) {
			if (owner.dropboxApi.errorCode > 0) {
				owner.errorCode = owner.dropboxApi.errorCode;
				owner.errorMessage = owner.dropboxApi.errorMessage;
			} else {
				owner.errorCode = 200;
				owner.errorMessage = "No backup found in Dropbox.";
			}
		} else {
			owner.errorCode = 0;
			owner.latestBackupTime = owner.dropboxApi.latestBackupTime;
			owner.latestBackup = owner.dropboxApi.latestBackupName;
		}
		owner.handler.sendEmptyMessage(2);
	}
	
}
