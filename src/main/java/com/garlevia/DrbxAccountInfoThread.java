/*
 * Fetches the Dropbox display name into owner.accountName off the UI thread, then sends handler
 * message 1 whether or not the lookup succeeded.
 */
package com.garlevia;

import com.dropbox.client2.exception.DropboxException;

/**
 * Thread to get the account information from Dropbox
 */
class DrbxAccountInfoThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	DrbxAccountInfoThread(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void run() {
		try {
			owner.accountName = owner.dropboxApi.api.accountInfo().displayName;
		} catch (DropboxException ex) {
		}
		owner.handler.sendEmptyMessage(1);
	}
	
}
