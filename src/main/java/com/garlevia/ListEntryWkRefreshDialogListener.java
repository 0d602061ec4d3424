package com.garlevia;

import android.content.DialogInterface;

/**
 * Rebuilds dialog 10 from scratch so it does not reuse the stale instance.
 */
class ListEntryWkRefreshDialogListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkRefreshDialogListener(ListEntryWk lsnt){ owner = lsnt; }
		
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.removeDialog(10);
        owner.showDialog(10);
	}
}
