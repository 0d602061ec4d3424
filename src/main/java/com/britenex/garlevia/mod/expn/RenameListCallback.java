/*
 * Renames the selected list when the positive button is pressed: the typed text becomes listTitle,
 * is stored for selectedId, and the list cursor is reloaded.
 */
package com.britenex.garlevia.mod.expn;

import com.afollestad.materialdialogs.MaterialDialog;

class RenameListCallback extends MaterialDialog.ButtonCallback {
	final ListExpnHeader header;

	RenameListCallback(ListExpnHeader header) {
		this.header = header;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		header.listTitle = header.renameEdit.getText().toString();
		header.database.updateZtblText1(header.selectedId, header.listTitle);
		header.cursor.requery();
	}
}
