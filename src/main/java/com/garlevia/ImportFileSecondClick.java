/*
 * Dialog button listener that passes the click to owner.performSecondAction, ignoring which dialog
 * and button raised it.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ImportFileSecondClick implements OnClickListener {
	final ListImportFile2 owner;

	ImportFileSecondClick(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.performSecondAction();
	}
}
