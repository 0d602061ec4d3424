/*
 * Removes the current attachment through deleteItemWithOrig and toasts on a result of zero or
 * less.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class ViewEntryDeleteItemAltListener implements
		DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryDeleteItemAltListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		// Perform the action

		if (entry.attachmentDao.deleteItemWithOrig(entry.attachment) <= 0)
			Toast.makeText(entry, R.string.share_delete_failed,
					Toast.LENGTH_LONG).show();

		// Update display
		entry.galleryPosition--;
		// Runs after a failed delete too, so galleryPosition drops by one on every confirm; from 3
		// it goes to 2.
		entry.refreshAttachments();
	}
}
