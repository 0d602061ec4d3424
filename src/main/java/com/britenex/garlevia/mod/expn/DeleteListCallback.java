/*
 * Confirms deletion of the selected expense list: ExpenseHelper removes its items and then the
 * list, and a toast reports either the item count or a failure.
 */
package com.britenex.garlevia.mod.expn;

import android.widget.Toast;

import com.garlevia.R;
import com.afollestad.materialdialogs.MaterialDialog;

class DeleteListCallback extends MaterialDialog.ButtonCallback {
	final ListExpnHeader header;

	DeleteListCallback(ListExpnHeader header) {
		this.header = header;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		header.expnQuery.deleteHeader(header.selectedId);
		if (header.expnQuery.deleteResult > 0) {
			Toast.makeText(header, header.expnQuery.deletedCount + " " + header.getString(R.string.share_items_deleted), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(header, R.string.share_delete_failed, Toast.LENGTH_LONG).show();
		}
		// Requery refreshes the header list whether or not the delete worked.
		header.cursor.requery();
	}
}
