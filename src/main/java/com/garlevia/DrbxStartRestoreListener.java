/*
 * On tap, passes control to the owner's analyzeRestoreFiles; the view is not used.
 */
package com.garlevia;

import android.view.View;

class DrbxStartRestoreListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DrbxStartRestoreListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		owner.analyzeRestoreFiles();
	}
	
}
