/*
 * Deletes the folder held in owner.targetId, which the context menu and item click listeners set.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderDeleteListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderDeleteListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.deleteFolder(owner.targetId);
	}
}
