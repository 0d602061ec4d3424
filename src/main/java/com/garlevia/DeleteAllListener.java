package com.garlevia;

import android.content.DialogInterface;

/** Moves the entries of the shown tag to trash, then deletes the tag and closes the list. */
class DeleteAllListener implements DialogInterface.OnClickListener {
	final ListEntry owner;
	DeleteAllListener(ListEntry owner) { this.owner = owner; }
	public void onClick(DialogInterface dialog, int which) {
		owner.entryStore.deleteFromTrash(owner.selectedLabel);
		owner.labelStore.deleteLabel(owner.selectedLabel);
		owner.finish();
	}
}
