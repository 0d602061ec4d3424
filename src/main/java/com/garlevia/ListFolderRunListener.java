/*
 * Dialog button handler whose only action is calling owner.tagSelected; which is ignored.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderRunListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderRunListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.tagSelected();
	}
}
