/*
 * Passes the tapped detail-level dialog index straight to owner.setDetailLevel; which is used
 * unchanged as the level.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryWkDetailLevelListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkDetailLevelListener(ListEntryWk owner){ this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.setDetailLevel(which);
	}
}
