/*
 * Sets owner.showAfterCreate to true before opening dialog 11, so the flag is in place while that
 * dialog is shown.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderFlagListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderFlagListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.showAfterCreate = true;
        owner.showDialog(11);
	}
}
