/*
 * Records the tapped row in owner.moveChoices.selectedIndex, which ListFolderMoveListener reads to
 * get moveFolder's last argument.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderMoveChoiceListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderMoveChoiceListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.moveChoices.selectedIndex = which;				
	}
}
