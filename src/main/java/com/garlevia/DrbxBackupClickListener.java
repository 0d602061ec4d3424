/*
 * On tap, opens the backup configuration screen through IntentLauncher, passing the owner and a
 * true flag.
 */
package com.garlevia;

import android.view.View;

import com.garlevia.data.IntentLauncher;

class DrbxBackupClickListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DrbxBackupClickListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		IntentLauncher.startPrefBackupConfig(owner, true);
	}
	
}
