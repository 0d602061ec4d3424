/*
 * Records the tapped choice index as the folder list selection, which the header choice listener
 * later reads.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryChoiceIndexListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryChoiceIndexListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		entry.folderList.selectedIndex = whichButton;
	}

}
