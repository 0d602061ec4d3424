/*
 * Builds a report body from a fixed heading plus owner.statusMessage, not errorMessage, and passes
 * it to DialogUtils.sendReport with the owner as context.
 */
package com.garlevia;

import android.content.DialogInterface;

import com.britenex.share.utils.DialogUtils;

/**
 * Sends the restore error detail
 */
class DrbxRestoreErrorListener implements DialogInterface.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DrbxRestoreErrorListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String msg = "Restore error detail:" + "\n\n" +
				owner.statusMessage;
		DialogUtils.sendReport(owner, msg);
	}
	
}
