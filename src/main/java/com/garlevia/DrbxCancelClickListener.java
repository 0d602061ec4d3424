package com.garlevia;

import android.content.DialogInterface;

class DrbxCancelClickListener implements DialogInterface.OnClickListener {

	final PrefBackupDrbx owner;
	
	DrbxCancelClickListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startDeleteAll();
	}
	
}
