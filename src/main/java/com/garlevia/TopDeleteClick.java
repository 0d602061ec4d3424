/*
 * Dialog button listener that deletes the folder whose id is owner.currentFolderId.
 */
package com.garlevia;

import android.content.DialogInterface;

class TopDeleteClick implements DialogInterface.OnClickListener {
	final ListTop owner;

	TopDeleteClick(ListTop owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.deleteFolder(owner.currentFolderId);
	}
}
