package com.garlevia;

import android.content.DialogInterface;

/** Drops the merge dialog so it is rebuilt with fresh choices next time. */
class TagCancelListener implements DialogInterface.OnClickListener {
	final ListEntry owner;
	TagCancelListener(ListEntry owner) { this.owner = owner; }
	public void onClick(DialogInterface dialog, int which) {
		owner.removeDialog(13);
	}
}
