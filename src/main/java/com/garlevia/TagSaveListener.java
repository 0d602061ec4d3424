/*
 * Merges the label currently open in ListEntry into the label picked in the choice dialog and then
 * shows the merged label. The index comes from TagChoiceListener through the shared owner field
 * selectedTagIndex.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

/** Merges the shown tag into the picked one, which the list then shows. */
class TagSaveListener implements DialogInterface.OnClickListener {
	final ListEntry owner;
	TagSaveListener(ListEntry owner) { this.owner = owner; }
	public void onClick(DialogInterface dialog, int which) {
		// An index of -1 means no label was picked, so the toast is shown and nothing is merged.
		if (owner.selectedTagIndex != -1) {
			// The index is looked up again in getOtherLabels, so it relies on that array keeping
			// the same order as when the dialog was built.
			String target = owner.labelStore.getOtherLabels(owner.selectedLabel)[owner.selectedTagIndex];
			owner.labelStore.mergeLabel(owner.selectedLabel, target);
			owner.selectedLabel = target;
			owner.setTitle(target);
			owner.reloadList();
		} else {
			Toast.makeText(owner, R.string.share_no_item_selected, Toast.LENGTH_SHORT).show();
		}
		// This runs in both branches, so dialog 13 is rebuilt the next time it opens.
		owner.removeDialog(13);
	}
}
