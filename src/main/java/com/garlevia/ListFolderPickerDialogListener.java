/*
 * Dialog button handler that opens the owner's dialog 21; nothing from the current dialog is read.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderPickerDialogListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderPickerDialogListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.showDialog(21);
	}
}
