/*
 * On confirm, copies the selected expense list and its items under the name typed in
 * duplicateEdit, then requeries the header list.
 */
package com.britenex.garlevia.mod.expn;

import com.afollestad.materialdialogs.MaterialDialog;

class DuplicateListCallback extends MaterialDialog.ButtonCallback {
	final ListExpnHeader header;

	DuplicateListCallback(ListExpnHeader header) {
		this.header = header;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		header.expnQuery.duplicateList(header.selectedId, header.duplicateEdit.getText().toString());
		header.cursor.requery();
	}
}
