/*
 * Renames the selected label to the typed text, or merges it into an existing master label that
 * already has that name.
 */
package com.garlevia;

import android.content.DialogInterface;

class LabelRenameClick implements DialogInterface.OnClickListener {
	final ListLabel owner;

	LabelRenameClick(ListLabel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String oldLabel = owner.selectedLabel;
		String newLabel = owner.renameField
				.getText().toString();

		// Empty text or an unchanged name does nothing, not even a list reload; for example,
		// renaming "Work" to "Work" returns at once.
		if (newLabel.length() > 0 && !oldLabel.equals(newLabel)) {
			// An existing label is merged into, otherwise renamed.
			if (owner.labelRepo.isLabelMaster(newLabel)) {
				owner.labelRepo.mergeLabel(oldLabel, newLabel);
			} else {
				owner.labelRepo.renameLabel(oldLabel, newLabel);
			}
			owner.refreshList();
		}
	}
}
