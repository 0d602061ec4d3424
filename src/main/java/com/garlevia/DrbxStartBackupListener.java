/*
 * On tap, passes control to the owner's analyzeDropboxFiles; the view is not used.
 */
package com.garlevia;

import android.view.View;

class DrbxStartBackupListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DrbxStartBackupListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		owner.analyzeDropboxFiles();
	}
	
}
