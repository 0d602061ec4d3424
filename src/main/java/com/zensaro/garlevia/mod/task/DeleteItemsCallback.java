package com.zensaro.garlevia.mod.task;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class DeleteItemsCallback extends n {
	final ListTaskItem item;

	DeleteItemsCallback(ListTaskItem theTaskItem) {
		item = theTaskItem;
	}

	@Override
	public void b(h dialog) {
		// Confirmation only. selectMode at this moment decides between deleting the selected rows
		// and deleting selectedItemId.
		item.deleteItems();
	}
}
