/*
 * Dialog button handler that passes owner.targetId and the renameInput text to owner.renameFolder;
 * the text is not checked here.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderNameListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderNameListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String title = owner.renameInput.getText().toString();
		owner.renameFolder(owner.targetId, title);
	}
}
