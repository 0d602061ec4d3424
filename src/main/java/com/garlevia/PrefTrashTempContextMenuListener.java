/*
 * Builds the long-press menu for a trash template row. It stores the row's id, position and
 * column-1 title on the screen, where the later dialog listeners read entryId. It then titles the
 * menu and adds items 0 and 1.
 */
package com.garlevia;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

class PrefTrashTempContextMenuListener implements
		View.OnCreateContextMenuListener {

	final PrefTrashTemp temp;

	PrefTrashTempContextMenuListener(final PrefTrashTemp temp) {
		this.temp = temp;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info;
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			// A menuInfo of any other type stops here, and no items are added.
			return;
		}

		// The id and position of the selected row
		temp.entryId = info.id;
		temp.position = info.position;

		temp.cursor.moveToPosition(temp.position);
		temp.title = temp.cursor.getString(1);

		menu.setHeaderTitle(temp.title);

		menu.add(Menu.NONE, 0, Menu.NONE, R.string.share_edit);
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.share_delete);
	}
}
