/*
 * Dialog button handler that passes the raw max-lines input text to owner.setDetailLines without
 * parsing it here.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryWkTitleListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkTitleListener(ListEntryWk owner){ this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String title = owner.maxLineInput.getText().toString();
		owner.setDetailLines(title);
	}
}
