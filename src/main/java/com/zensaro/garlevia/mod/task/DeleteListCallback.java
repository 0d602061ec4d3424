/*
 * Handles the confirm button of the delete-list dialog. It deletes the whole list through the
 * activity's EntrySummary and reports the outcome in a toast. The activity closes only when
 * something was actually deleted.
 */
package com.zensaro.garlevia.mod.task;

import android.widget.Toast;

import com.garlevia.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ButtonCallback;

class DeleteListCallback extends ButtonCallback {
	final ListTaskItem item;

	DeleteListCallback(ListTaskItem theTaskItem) {
		item = theTaskItem;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		long headerId=item.listId;
		// The list's stored timestamp is passed together with its id; deleteCount and
		// deleteMessage are read right after this call.
		item.queries.deleteList(headerId, item.listTimestamp);
		if(item.queries.deleteCount>0){
			String msg = item.queries.deleteMessage + " "
					+ item.getString(R.string.share_items_deleted);
			Toast.makeText(item, msg, Toast.LENGTH_LONG).show();
			// On success the activity is closed, because the list it shows no longer exists; on
			// failure it stays open.
			item.finish();
		}else{
			Toast.makeText(item, R.string.share_delete_failed,
					Toast.LENGTH_LONG).show();
		}
	}
}
