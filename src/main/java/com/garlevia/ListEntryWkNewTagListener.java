/*
 * Dialog button handler that hands the new-label input text to owner.createTag; empty text is
 * passed through as is.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryWkNewTagListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkNewTagListener(ListEntryWk owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String title = owner.newLabelInput.getText().toString();
		owner.createTag(title);
	}
}
