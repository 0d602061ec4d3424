/*
 * Calls owner.mergeFolder with targetId and the id of the mergeChoices item at selectedIndex,
 * which the merge choice listener sets.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderMergeListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderMergeListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.mergeFolder(owner.targetId,
				owner.mergeChoices.items.get(owner.mergeChoices.selectedIndex).id);
	}
}
