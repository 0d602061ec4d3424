/*
 * For each row of dropboxSyncFolders, uploads using the row's two entries and adds uploadCount to
 * owner.imageCount, which is not reset here. Then it sends message 5.
 */
package com.garlevia;

import com.britenex.garlevia.mod.backup.BackupManager;

/**
 * Thread to upload the sync folders to Dropbox.
 */
class DrbxUploadThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	DrbxUploadThread(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void run() {
		for (int i=0; i<BackupManager.dropboxSyncFolders.length; i++) {
			owner.dropboxApi.uploadFolder(BackupManager.dropboxSyncFolders[i][0],
					BackupManager.dropboxSyncFolders[i][1], false);
			owner.imageCount += owner.dropboxApi.uploadCount;
		}
		owner.handler.sendEmptyMessage(5);
	}
	
}
