package com.britenex.share.mod.pref;

import com.dropbox.client2.exception.DropboxException;

/** Reads the linked Dropbox account's name off the UI thread; UiHandler shows it. */
class DropboxCheckThread extends Thread {
	final PrefAccounts owner;

	DropboxCheckThread(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void run() {
		if (owner.dropboxActive && owner.dropboxApi.linked) {
			try {
				owner.dropboxUser = owner.dropboxApi.api.accountInfo().displayName;
			} catch (DropboxException ex) {
			}
		}
		owner.uiHandler.sendEmptyMessage(0);
	}
}
