/*
 * Records the tapped row of a single-choice dialog as owner.folderList.selectedIndex, without
 * acting on it.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryChoiceListener implements android.content.DialogInterface.OnClickListener {
	final ListEntry owner;
	ListEntryChoiceListener(ListEntry owner){ this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		  owner.folderList.selectedIndex = which;

	}
}
