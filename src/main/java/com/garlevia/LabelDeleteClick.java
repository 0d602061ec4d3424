/*
 * Deletes the selected label by first calling entryRepo.deleteFromTrash for it, then deleting the
 * label itself, then reloading the list.
 */
package com.garlevia;

import android.content.DialogInterface;

class LabelDeleteClick implements DialogInterface.OnClickListener {
	final ListLabel owner;

	LabelDeleteClick(ListLabel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.entryRepo.deleteFromTrash(owner.selectedLabel);
		owner.labelRepo.deleteLabel(owner.selectedLabel);
		owner.refreshList();
	}
}
