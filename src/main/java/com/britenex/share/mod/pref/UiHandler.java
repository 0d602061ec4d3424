package com.britenex.share.mod.pref;

import android.os.Handler;
import android.os.Message;

/**
 * Handler on the creating thread's looper; every message, whatever its what, redraws the owner's
 * Dropbox status.
 */
class UiHandler extends Handler {
	final PrefAccounts owner;

	UiHandler(PrefAccounts owner) { this.owner = owner; }

	@Override
	public void handleMessage(Message msg) {
		owner.updateDropboxStatus();
	}
}
