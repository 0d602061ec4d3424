package com.zensaro.garlevia.mod.task;

import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.n;

class RenameListCallback extends n {
	final ListTaskItem item;

	RenameListCallback(ListTaskItem theTaskItem) {
		item = theTaskItem;
	}

	@Override
	public void b(h dialog) {
		// The name is stored exactly as typed, including empty; refreshHeader rereads it for the
		// title.
		item.listName = item.renameInput.getText().toString();
		item.db.renameList(item.listId, item.listName);
		item.refreshHeader();
	}
}
