/*
 * Deletes owner.selectedLabel, which the context menu or an item tap sets, through
 * labelRepo.deleteLabel, then reloads the list.
 */
package com.garlevia;

import android.content.DialogInterface;

class LabelRemoveClick implements DialogInterface.OnClickListener {
	final ListLabel owner;

	LabelRemoveClick(ListLabel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		// Unlike LabelDeleteClick, this does not call entryRepo.deleteFromTrash first.
		owner.labelRepo.deleteLabel(owner.selectedLabel);
		owner.refreshList();
	}
}
