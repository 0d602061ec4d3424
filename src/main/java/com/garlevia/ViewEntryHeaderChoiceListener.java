/*
 * Moves the entry to the folder selected in folderList when that id differs from note.lastUpdated.
 * It then stores the new id there and refreshes the folder name. Choosing the same folder makes no
 * database call.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewEntryHeaderChoiceListener implements
		DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryHeaderChoiceListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		long oldHeaderId = entry.note.lastUpdated;
		long newHeaderId = entry.folderList.items
				.get(entry.folderList.selectedIndex).id;

		if (oldHeaderId != newHeaderId) {

			entry.entryDao.moveToFolder(entry.note.entryId, newHeaderId);

			// Update entry's header Id and name
			entry.note.lastUpdated = newHeaderId;
			entry.updateFolderName();
		}
	}
}
