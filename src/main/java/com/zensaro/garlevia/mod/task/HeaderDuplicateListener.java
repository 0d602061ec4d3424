/*
 * Copies the chosen list and its items under the name typed in the dialog, then refreshes the
 * lists.
 */
package com.zensaro.garlevia.mod.task;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class HeaderDuplicateListener extends ButtonCallback {
	final ListTaskHeader header;

	HeaderDuplicateListener(ListTaskHeader header) {
		this.header = header;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		// The name is taken as typed, with no check. The copy gets the current time and its items
		// in sequence order.
		header.queryHelper.duplicateList(header.listId, header.duplicateEditText.getText().toString());
		header.cursor.requery();
	}
}
