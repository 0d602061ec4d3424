/*
 * Merges the selected label into the one picked in the choice dialog, or shows a toast when
 * nothing was picked. It removes dialog 3 in either case.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class LabelMoveClick implements DialogInterface.OnClickListener {
	final ListLabel owner;

	LabelMoveClick(ListLabel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		if (owner.selectedChoice != -1) {
			String oldLabel = owner.selectedLabel;
			// selectedChoice, which LabelSelectClick sets, indexes the array that getOtherLabels
			// returns for the selected label.
			String newLabel = owner.labelRepo
					.getOtherLabels(owner.selectedLabel)[owner.selectedChoice];

			// Picking the same label does nothing, and the list is reloaded only after a merge.
			if (!oldLabel.equals(newLabel)) {
				owner.labelRepo.mergeLabel(oldLabel, newLabel);
				owner.refreshList();
			}
		} else {
			/* no item selected */
			Toast.makeText(owner, R.string.share_no_item_selected,
					Toast.LENGTH_SHORT).show();
		}
		owner.removeDialog(3);
	}
}
