/*
 * For each row of dropboxSyncFolders, downloads using the row's two entries and adds that folder's
 * downloadCount to owner.imageCount, which is not reset here. Then it sends message 6.
 */
package com.garlevia;

import com.britenex.garlevia.mod.backup.BackupManager;

/**
 * Thread to download the sync folders from Dropbox.
 */
class DrbxDownloadThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	DrbxDownloadThread(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void run() {
		for (int i=0; i<BackupManager.dropboxSyncFolders.length; i++) {
			owner.dropboxApi.downloadFolder(BackupManager.dropboxSyncFolders[i][0],
					BackupManager.dropboxSyncFolders[i][1], false);
			owner.imageCount += owner.dropboxApi.downloadCount;
		}
		owner.handler.sendEmptyMessage(6);
	}
	
}
