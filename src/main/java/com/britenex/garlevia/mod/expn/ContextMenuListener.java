/*
 * Builds the long-press menu for ListExpnItem's list and copies the pressed row's id, text, amount
 * and date into fields of item for later menu handling.
 */
package com.britenex.garlevia.mod.expn;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.garlevia.R;
import com.britenex.share.utils.DialogUtils;

/** Records the pressed expense (id, text, amount, date) for the actions of onContextItemSelected. */
class ContextMenuListener implements View.OnCreateContextMenuListener {
	final ListExpnItem item;

	ContextMenuListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Shows no menu while a selection mode is active, or when the menu was not opened from an
		// adapter row.
		if (item.selectionMode != 0 || !(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) return;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		item.editItemId = info.id;
		// Moves the shared itemCursor to the pressed row, so its position changes for any other
		// reader.
		item.itemCursor.moveToPosition(info.position);
		item.editName = item.itemCursor.getString(1);
		item.editAmount = DialogUtils.toAmount(item.itemCursor.getInt(3));
		item.pickedTime = item.itemCursor.getLong(6);
		menu.setHeaderTitle(item.editName);
		menu.add(0, 102, 0, R.string.share_m_task_move_item_to_other);
		menu.add(0, 103, 0, R.string.share_change_due_date);
		menu.add(0, 104, 0, R.string.share_duplicate);
	}
}
