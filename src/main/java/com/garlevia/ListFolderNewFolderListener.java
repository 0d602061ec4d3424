/*
 * Dialog button handler that reads newFolderInput and passes its text to owner.createFolder; no
 * check on the text is made here.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderNewFolderListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderNewFolderListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String title = owner.newFolderInput.getText().toString();
		owner.createFolder(title);
	}
}
