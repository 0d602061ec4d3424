/*
 * Dialog button listener that removes the owner's managed dialog 3, so it is built afresh the next
 * time it is shown.
 */
package com.garlevia;

import android.content.DialogInterface;

class LabelCancelClick implements DialogInterface.OnClickListener {
	final ListLabel owner;

	LabelCancelClick(ListLabel owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		owner.removeDialog(3);
	}
}
