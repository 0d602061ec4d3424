/*
 * On tap, asks the owner to show managed dialog 30; the view is ignored.
 */
package com.garlevia;

import android.view.View;

class DrbxOptionsClickListener implements View.OnClickListener {
	
	final PrefBackupDrbx owner;
	
	DrbxOptionsClickListener(PrefBackupDrbx owner) { this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		owner.showDialog(30);
	}
	
}
