/*
 * Stores the chosen sort index on the owner and commits it to preferences under
 * listfolder_sort_order before reloading the data.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderSortOrderListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderSortOrderListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.sortOrder = which;
		owner.prefsEditor.putInt("listfolder_sort_order", which);
		owner.prefsEditor.commit();
		owner.reloadData();
	}
}
