/*
 * Dialog button handler that reads the max-lines text field and passes the string, unparsed, to
 * owner.onMaxLinesEntered.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryTitleListener implements android.content.DialogInterface.OnClickListener {
	final ListEntry owner;
	ListEntryTitleListener(ListEntry owner){ this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String title = owner.maxLinesEdit.getText().toString();
		owner.onMaxLinesEntered(title);
	}
}
