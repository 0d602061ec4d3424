package com.garlevia;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles messages from the Dropbox worker threads
 */
class DrbxBackupHandler extends Handler {
	
	final PrefBackupDrbx owner;
	
	DrbxBackupHandler(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:	// progress message update
			owner.progressDialog.setMessage(owner.statusMessage);
			break;
		// Codes 1 and 2, from the account and latest-backup threads, both just refresh the link
		// status.
		case 1:
		case 2:
			owner.updateLinkStatus();
			break;
		case 3: // THREAD: restore finished
			owner.progressDialog.dismiss();
			// After destroy, the progress dialog is still dismissed but no result dialog is shown.
			if (!owner.destroyed) {
				// Any positive error code from the restore thread means failure.
				if (owner.errorCode > 0) {
					// An error has occurred during restore,
					// invoke dialog
					owner.utils.log(2, "Restore failed+\n" + owner.errorCode + ". " + owner.errorMessage + "\n");
					owner.showDialog(21);
				} else {
					owner.utils.log(2, "Restore completed\n");
					owner.showDialog(22);
				}
			}
			break;
		case 4:
			owner.progressDialog.dismiss();
			Toast.makeText(owner, "All dropbox folders removed", Toast.LENGTH_LONG).show();
			// Refreshes the latest-backup info after the remote folders are cleared.
			owner.fetchLatestBackup();
			break;
		case 5: // Upload thread done
			owner.progressDialog.dismiss();
			owner.showDialog(10);
			break;
		case 6: // Download thread done
			owner.progressDialog.dismiss();
			owner.showDialog(20);
			break;
		}
	}
	
}
