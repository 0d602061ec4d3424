/*
 * Renames the list chosen from the context menu to the dialog's text and refreshes the lists.
 */
package com.zensaro.garlevia.mod.task;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class HeaderRenameListener extends ButtonCallback {
	final ListTaskHeader header;

	HeaderRenameListener(ListTaskHeader header) {
		this.header = header;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		// listName is updated before the write, so later uses of header.listName see the new name.
		header.listName = header.renameEditText.getText().toString();
		header.dbHelper.updateZtblText1(header.listId, header.listName);
		header.cursor.requery();
	}
}
