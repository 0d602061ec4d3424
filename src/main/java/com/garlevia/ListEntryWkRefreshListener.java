package com.garlevia;

import android.content.DialogInterface;

/**
 * Confirm handler that moves the entries selected in the owner's dialog.
 */
class ListEntryWkRefreshListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkRefreshListener(ListEntryWk lsnt){ owner = lsnt; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.moveSelectedEntries();
	}
}
