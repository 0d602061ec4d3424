/*
 * Moves the current folder from its present parent, folderState.currentId, to the folder picked in
 * moveFolderChooser. TopMoveSelectClick records that pick.
 */
package com.garlevia;

import android.content.DialogInterface;

class TopMoveConfirmClick implements android.content.DialogInterface.OnClickListener {
	final ListTop owner;

	TopMoveConfirmClick(ListTop owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		long folderId = owner.currentFolderId;
		long oldParentId = owner.folderState.currentId;
		long targetId = owner.moveFolderChooser.items.get(
				owner.moveFolderChooser.selectedIndex).id;
		owner.moveFolder(folderId, oldParentId, targetId);
	}
}
