/*
 * Passes the tapped detail-level index unchanged to owner.applyDetailLevel, so the dialog's row
 * order defines the level numbers.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderDetailLevelListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderDetailLevelListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.applyDetailLevel(which);
	}
}
