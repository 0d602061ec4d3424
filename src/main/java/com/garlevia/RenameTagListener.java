package com.garlevia;

import android.content.DialogInterface;

/** Renames the shown tag, or merges it when the new name is an existing tag. */
class RenameTagListener implements DialogInterface.OnClickListener {
	final ListEntry owner;
	RenameTagListener(ListEntry owner) { this.owner = owner; }
	public void onClick(DialogInterface dialog, int which) {
		String newLabel = owner.renameTagEdit.getText().toString();
		if (newLabel.length() > 0 && !owner.selectedLabel.equals(newLabel)) {
			if (owner.labelStore.isLabelMaster(newLabel))
				owner.labelStore.mergeLabel(owner.selectedLabel, newLabel);
			else
				owner.labelStore.renameLabel(owner.selectedLabel, newLabel);
			owner.selectedLabel = newLabel;
			owner.setTitle(newLabel);
			owner.reloadList();
		}
	}
}
