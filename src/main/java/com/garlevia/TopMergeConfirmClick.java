package com.garlevia;

import android.content.DialogInterface;

class TopMergeConfirmClick implements android.content.DialogInterface.OnClickListener {
	final ListTop owner;

	TopMergeConfirmClick(ListTop owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		long fromDb = owner.currentFolderId;
		long toDbNumber = owner.mergeFolderChooser.items.get(
				owner.mergeFolderChooser.selectedIndex).id;
		// Passes the current folder and the id picked in mergeFolderChooser to mergeLabels.
		owner.mergeLabels(fromDb, toDbNumber);
	}
}
