package com.garlevia;

import android.content.DialogInterface;

/** Deletes only the shown tag; its entries stay. The list of a gone tag closes. */
class DeleteLinkListener implements DialogInterface.OnClickListener {
	final ListEntry owner;
	DeleteLinkListener(ListEntry owner) { this.owner = owner; }
	public void onClick(DialogInterface dialog, int which) {
		owner.labelStore.deleteLabel(owner.selectedLabel);
		owner.finish();
	}
}
