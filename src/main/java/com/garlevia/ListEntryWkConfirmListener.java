/*
 * Dialog button handler whose only action is calling owner.saveTags on the owning list screen.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryWkConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkConfirmListener(ListEntryWk owner){this.owner = owner;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.saveTags();
    }
}
