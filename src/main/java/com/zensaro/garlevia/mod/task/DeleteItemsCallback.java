/*
 * Runs ListTaskItem.deleteItems when the user confirms the delete-items dialog; the negative
 * button has no handler here, so cancelling deletes nothing.
 */
package com.zensaro.garlevia.mod.task;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class DeleteItemsCallback extends ButtonCallback {
	final ListTaskItem item;

	DeleteItemsCallback(ListTaskItem theTaskItem) {
		item = theTaskItem;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		item.deleteItems();
	}
}
