/*
 * Dialog button handler whose only action is calling owner.moveSelectedEntries; it reads nothing
 * from the dialog itself.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryWkMoveConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkMoveConfirmListener(ListEntryWk owner){ this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.moveSelectedEntries();
	}
}
