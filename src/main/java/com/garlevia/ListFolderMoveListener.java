/*
 * Calls owner.moveFolder with the folder in targetId, the navigator's current folder id, and the
 * id of the moveChoices item at its selected index.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderMoveListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderMoveListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.moveFolder(owner.targetId, owner.folderNavigator.currentId,
				owner.moveChoices.items.get(owner.moveChoices.selectedIndex).id);
	}
}
