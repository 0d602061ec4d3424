package com.garlevia;

import android.content.DialogInterface;

/**
 * Rebuilds the new label dialog from scratch so it does not reuse the stale instance.
 */
class ListEntryWkRefreshDialogListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkRefreshDialogListener(ListEntryWk owner){ this.owner = owner; }
		
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.removeDialog(ListEntryWk.NEW_LABEL_DIALOG);
        owner.showDialog(ListEntryWk.NEW_LABEL_DIALOG);
	}
}
