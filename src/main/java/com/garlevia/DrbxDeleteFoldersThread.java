/*
 * Deletes the files in each Dropbox sync folder on a worker thread, posting a progress line per
 * folder. It stops at the first folder whose delete reports an error.
 */
package com.garlevia;

import com.britenex.garlevia.mod.backup.BackupManager;

class DrbxDeleteFoldersThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	DrbxDeleteFoldersThread(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void run() {
		for (int i=0; i<BackupManager.syncFolderNames.length; i++) {
			String folder = BackupManager.syncFolderNames[i];
			owner.setStatusMessage("Deleting files in " + folder + " folder");
			owner.dropboxApi.deleteFolderFiles(folder);
			owner.errorCode = owner.dropboxApi.errorCode;
			owner.errorMessage = owner.dropboxApi.errorMessage;
			if (owner.errorCode > 0) break;
		}
		// errorCode holds the result of the last folder tried, so 0 means every folder succeeded.
		// The final text goes to statusMessage before message 4 is sent.
		if (owner.errorCode == 0) {
			owner.statusMessage = owner.getString(R.string.share_delete_success);
		} else {
			owner.statusMessage = owner.getString(R.string.share_delete_failed) + "\n\n" +
					"Error " + owner.errorCode + "." + owner.errorMessage;
		}
		owner.handler.sendEmptyMessage(4);
	}
	
}
