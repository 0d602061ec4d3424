package com.garlevia;

import android.content.DialogInterface;

class PrefTrashTempDeleteListener implements DialogInterface.OnClickListener {

	final PrefTrashTemp temp;

	PrefTrashTempDeleteListener(final PrefTrashTemp temp) {
		this.temp = temp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Acts on entryId stored when the row was clicked or long-pressed.
		temp.deleteEntryOnly(temp.entryId);
	}
}
