/*
 * Stores the tapped row of a single-choice dialog in owner.folderChoices.selectedIndex without
 * acting on it.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderChoiceListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderChoiceListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.folderChoices.selectedIndex = which;				
	}
}
