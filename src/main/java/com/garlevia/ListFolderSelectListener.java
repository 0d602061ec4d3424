package com.garlevia;

import android.content.DialogInterface;

/**
 * Passes the tapped row index straight through as the detail level.
 */
class ListFolderSelectListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderSelectListener(ListFolder lsnt){ owner = lsnt; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.applyDetailLevel(which);
	}
}
