package com.garlevia;

import android.content.DialogInterface;

class ViewEntryShowDialog43Listener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryShowDialog43Listener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dialog 43 is shown as is; a cached instance is reused.
		entry.showDialog(43);
	}
}
