/*
 * Dialog button handler that passes the raw max-lines input string to owner.applyMaxLines,
 * unparsed here.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderMaxLinesListener implements android.content.DialogInterface.OnClickListener {
	final ListFolder owner;
	ListFolderMaxLinesListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	String val = owner.maxLineInput.getText().toString();
		owner.applyMaxLines(val);
	}
}
