/*
 * Dialog button handler whose only action is calling owner.moveSelected; the which index is
 * ignored.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderConfirmListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.moveSelected();
	}
}
