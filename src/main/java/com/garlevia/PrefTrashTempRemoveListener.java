package com.garlevia;

import android.content.DialogInterface;

class PrefTrashTempRemoveListener implements DialogInterface.OnClickListener {

	final PrefTrashTemp temp;

	PrefTrashTempRemoveListener(final PrefTrashTemp temp) {
		this.temp = temp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Removes the template whose id the row listeners stored.
		temp.removeTemplate(temp.selectedId);
	}
}
