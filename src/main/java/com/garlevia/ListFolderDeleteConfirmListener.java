/*
 * Dialog button handler that calls owner.deleteSelected and ignores which button index was passed.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderDeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderDeleteConfirmListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.deleteSelected();  
	}
}
