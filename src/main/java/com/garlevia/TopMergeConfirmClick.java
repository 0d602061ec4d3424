package com.garlevia;

import android.content.DialogInterface;

class TopMergeConfirmClick implements android.content.DialogInterface.OnClickListener {
	final ListTop owner;

	TopMergeConfirmClick(ListTop owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		long folderId = owner.currentFolderId;
		long targetId = owner.mergeFolderChooser.items.get(
				owner.mergeFolderChooser.selectedIndex).id;
		// Passes the current folder and the id picked in mergeFolderChooser to mergeFolders.
		owner.mergeFolders(folderId, targetId);
	}
}
