/*
 * Removes the current attachment with deleteItemWithOrig and shows a long toast if the result is
 * not positive.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class ViewEntryDeleteItemListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryDeleteItemListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		// Perform the action

		if (entry.attachmentDao.deleteItemWithOrig(
				entry.attachment) <= 0)
			Toast.makeText(entry, R.string.share_delete_failed,
					Toast.LENGTH_LONG).show();

		// Update display
		entry.galleryPosition--;
		// The refresh follows the decrement, so attachments reload with the position already moved
		// back one; from 0 it becomes -1.
		entry.refreshAttachments();
	}
}
