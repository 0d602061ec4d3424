/*
 * Confirms deletion of the list chosen from the context menu, reports the outcome in a toast and
 * refreshes the lists.
 */
package com.zensaro.garlevia.mod.task;

import android.widget.Toast;

import com.garlevia.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class HeaderDeleteListener extends ButtonCallback {
	final ListTaskHeader header;

	HeaderDeleteListener(ListTaskHeader header) {
		this.header = header;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		header.queryHelper.deleteList(header.listId, header.dateMillis);
		// A deleteCount above zero means the list row was removed. deleteMessage then holds the
		// number of items deleted with it.
		if (header.queryHelper.deleteCount > 0) {
			Toast.makeText(header, header.queryHelper.deleteMessage + " " + header.getString(R.string.share_items_deleted), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(header, R.string.share_delete_failed, Toast.LENGTH_LONG).show();
		}
		// The cursor is requeried in both cases, so the screen matches the database even after a
		// failure.
		header.cursor.requery();
	}
}
