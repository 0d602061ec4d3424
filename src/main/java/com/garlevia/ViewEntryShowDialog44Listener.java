package com.garlevia;

import android.view.View;

class ViewEntryShowDialog44Listener implements View.OnClickListener {

	final ViewEntry entry;

	ViewEntryShowDialog44Listener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		// Removed first so dialog 44 is rebuilt, not reused.
		entry.removeDialog(44);
		entry.showDialog(44);
	}
}
