/*
 * Stores the tapped row of a single-choice dialog in owner.folderList.selectedIndex; no folder
 * change is made here.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryWkChoiceListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkChoiceListener(ListEntryWk owner){ this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		  owner.folderList.selectedIndex = which;				

	}
}
