/*
 * Dialog button handler that reads newTagInput and passes its text to owner.createTag; no check is
 * made on it here.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderAddListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderAddListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String title = owner.newTagInput.getText().toString();
		owner.createTag(title);
	}
}
