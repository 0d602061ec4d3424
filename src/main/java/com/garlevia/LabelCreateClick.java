/*
 * Adds the text typed in newLabelField as a master label and shows a toast when addMaster reports
 * failure. It reloads the list in either case.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class LabelCreateClick implements DialogInterface.OnClickListener {
	final ListLabel owner;

	LabelCreateClick(ListLabel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String newLabel = owner.newLabelField.getText().toString();

		if (!owner.labelRepo.addMaster(newLabel)) {
			Toast.makeText(owner, R.string.share_creation_failed,
					Toast.LENGTH_SHORT).show();
		}
		// Reload the list.
		owner.refreshList();
	}
}
