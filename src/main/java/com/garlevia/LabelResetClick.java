/*
 * Clears the selected label's marker by storing -1 as its marker id, both on the owner and in the
 * repository, then reloads the list.
 */
package com.garlevia;

import android.content.DialogInterface;

class LabelResetClick implements DialogInterface.OnClickListener {
	final ListLabel owner;

	LabelResetClick(ListLabel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.selectedMarkerId = -1;
		owner.labelRepo.updateMasterMarker(owner.selectedLabel, owner.selectedMarkerId);
		owner.refreshList();
	}
}
