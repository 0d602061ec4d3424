package com.garlevia;

import android.content.DialogInterface;

/**
 * Sets needsRefresh before showing the new folder dialog so the owner knows to reload afterwards.
 */
class ListEntryWkFlagListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkFlagListener(ListEntryWk owner){this.owner = owner;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.needsRefresh = true;
        owner.showDialog(ListEntryWk.NEW_FOLDER_DIALOG);
	}
}
