/*
 * Shows dialog 1 only when both the saved link flag and the Dropbox session report linked;
 * otherwise it shows dialog 0.
 */
package com.garlevia;

import android.view.View;

class DrbxLinkClickListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DrbxLinkClickListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		if (owner.linked && owner.dropboxApi.sessionLinked) {
			owner.showDialog(1);
		} else {
			owner.showDialog(0);
		}
	}
	
}
