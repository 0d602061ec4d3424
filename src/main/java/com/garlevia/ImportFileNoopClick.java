/*
 * Dialog button listener with an empty body; a click runs no code of the owner and leaves any
 * closing to the dialog itself.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ImportFileNoopClick implements OnClickListener {
	final ListImportFile2 owner;

	ImportFileNoopClick(ListImportFile2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
