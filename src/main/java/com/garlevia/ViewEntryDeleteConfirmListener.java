/*
 * Deletes the entry with selectedId and closes the screen only when more than zero rows were
 * affected. Otherwise the screen stays open and a short toast is shown.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class ViewEntryDeleteConfirmListener implements DialogInterface.OnClickListener {

	final ViewEntry entry;

	ViewEntryDeleteConfirmListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {

		if (entry.entryDao.deleteEntry(entry.selectedId) > 0)
			entry.finish();
		else
			Toast.makeText(entry, R.string.share_delete_failed,
					Toast.LENGTH_SHORT).show();
	}
}
