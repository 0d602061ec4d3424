/*
 * Handles OK in the rename dialog. It copies the text from the activity's renameInput into
 * listName, stores it for the list, then refreshes the header so the title shows the new name.
 */
package com.zensaro.garlevia.mod.task;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class RenameListCallback extends ButtonCallback {
	final ListTaskItem item;

	RenameListCallback(ListTaskItem theTaskItem) {
		item = theTaskItem;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		// The text is stored as entered, including an empty string.
		item.listName = item.renameInput.getText().toString();
		item.db.updateZtblText1(item.listId, item.listName);
		item.refreshHeader();
	}
}
