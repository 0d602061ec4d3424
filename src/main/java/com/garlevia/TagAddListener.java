package com.garlevia;

import android.content.DialogInterface;

/** Opens the new-tag dialog from the tag choice dialog. */
class TagAddListener implements DialogInterface.OnClickListener {
	final ListEntry owner;
	TagAddListener(ListEntry owner) { this.owner = owner; }
	public void onClick(DialogInterface dialog, int which) {
		owner.showDialog(10);
	}
}
