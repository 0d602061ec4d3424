/*
 * Clears the selected tag's marker by writing -1 through updateMasterMarker. It then reloads the
 * list and updates which list is visible.
 */
package com.garlevia;

import android.content.DialogInterface;

class TopClearMarkerClick implements DialogInterface.OnClickListener {
	final ListTop owner;

	TopClearMarkerClick(ListTop owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.selectedLabelIndex = -1;
		owner.labelRepo.updateMasterMarker(owner.selectedTag,
				owner.selectedLabelIndex);
		owner.loadList();
		owner.updateListVisibility();
	}
}
