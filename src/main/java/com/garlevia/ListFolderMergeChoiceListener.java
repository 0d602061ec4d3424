/*
 * Records the tapped row in owner.mergeChoices.selectedIndex; ListFolderMergeListener later reads
 * that index to pick the merge target.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderMergeChoiceListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderMergeChoiceListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.mergeChoices.selectedIndex = which;				
	}
}
