/*
 * When a list row is long-pressed, this copies the row's id, position, name and date into
 * ListTaskHeader fields. The later dialogs and actions then read those fields, for example
 * HeaderDeleteListener uses listId and dateMillis.
 */
package com.zensaro.garlevia.mod.task;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.garlevia.R;

/** Records the pressed list (id, name, due date) and offers the actions of onContextItemSelected. */
class HeaderContextMenuListener implements View.OnCreateContextMenuListener {
	final ListTaskHeader header;

	HeaderContextMenuListener(ListTaskHeader header) {
		this.header = header;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// A menu created without adapter row info returns here, so it gets no items and no fields
		// are changed.
		if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) return;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		header.listId = info.id;
		header.position = info.position;
		// The cursor is moved to the pressed row so that column 1 (the name) and column 2 (the
		// date) are read from that row.
		header.cursor.moveToPosition(info.position);
		header.listName = header.cursor.getString(1);
		header.dateMillis = header.cursor.getLong(2);
		menu.setHeaderTitle(header.listName);
		// Item ids 100 to 105 are what the activity's item handler matches against.
		menu.add(0, 100, 0, R.string.share_m_task_rename_list);
		menu.add(0, 101, 0, R.string.share_m_task_delete_list);
		menu.add(0, 102, 0, R.string.share_m_task_change_listdate);
		menu.add(0, 103, 0, R.string.share_m_task_duplicate_list);
		menu.add(0, 104, 0, R.string.share_share);
		menu.add(0, 105, 0, R.string.share_home_screen_shortcut);
	}
}
