/*
 * Receives the sort choice from the sort dialog, saves it to preferences and reloads the items in
 * that order. Choosing order 6 first writes each row's current position into zint2, while
 * itemCursor still holds the old order.
 */
package com.zensaro.garlevia.mod.task;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice;

class SortOrderCallback implements ListCallbackSingleChoice {
	final ListTaskItem item;

	SortOrderCallback(ListTaskItem theTaskItem) {
		item = theTaskItem;
	}

	@Override
	public boolean onSelection(MaterialDialog dialog, View itemView, int which,
			CharSequence text) {
		item.itemSortOrder = which;
		item.prefsEditor.putInt("todo_item_sort_order", which);
		// commit() writes the choice synchronously, so loadSettings on the next resume reads it
		// back.
		item.prefsEditor.commit();
		if (item.itemSortOrder == 6) {
			int recordCount = item.itemCursor.getCount();
			// Runs before loadItems replaces itemCursor, so the rows are numbered 0, 1, 2… in the
			// order last shown, e.g. the third visible row gets 2.
			for (int i = 0; i < recordCount; i++) {
				item.itemCursor.moveToPosition(i);
				long targetId = item.itemCursor.getLong(0);
				item.db.updateZint2(targetId, i);
			}
		}
		item.loadItems();
		dialog.dismiss();
		// The dialog is dismissed explicitly, and returning true accepts the selection.
		return true;
	}
}
