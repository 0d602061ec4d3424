package com.garlevia;

import android.content.DialogInterface;

class PrefTrashTempRestoreListener implements
		DialogInterface.OnClickListener {

	final PrefTrashTemp temp;

	PrefTrashTempRestoreListener(final PrefTrashTemp temp) {
		this.temp = temp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Uses entryId stored by the row click or context menu.
		temp.deleteEntry(temp.entryId);
	}
}
