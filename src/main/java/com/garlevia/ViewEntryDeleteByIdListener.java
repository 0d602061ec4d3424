/*
 * Deletes the current attachment's data and shows a long toast when the result is zero or less. It
 * then steps galleryPosition back one and refreshes the attachments whether or not the delete
 * worked.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class ViewEntryDeleteByIdListener implements
		DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryDeleteByIdListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		// Perform the action

		if (entry.attachmentDao.deleteItemData(entry.attachment) <= 0)
			Toast.makeText(entry, R.string.share_delete_failed,
					Toast.LENGTH_LONG).show();

		// Update display
		entry.galleryPosition--;
		entry.refreshAttachments();
	}
}
