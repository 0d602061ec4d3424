/*
 * Dialog button listener that passes the click to owner.performAction, ignoring which dialog and
 * button raised it.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ImportFileActionClick implements OnClickListener {
	final ListImportFile2 owner;

	ImportFileActionClick(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.performAction();
	}
}
