/*
 * Dialog button handler whose only action is calling owner.deleteSelected, which takes nothing
 * from the dialog.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderConfirmDialogListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.deleteSelected();
	}
}
