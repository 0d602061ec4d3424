package com.garlevia;

import android.content.DialogInterface;

class PrefTrashTempRemoveListener implements DialogInterface.OnClickListener {

	final PrefTrashTemp temp;

	PrefTrashTempRemoveListener(final PrefTrashTemp temp) {
		this.temp = temp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Recovers the trashed entry whose id the row listeners stored.
		temp.recoverEntry(temp.entryId);
	}
}
