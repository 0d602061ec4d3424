/*
 * Builds the long-press menu for a label row. It records the row's position, title and marker id
 * on the owner so that the later menu actions know their target. It then titles the menu with the
 * label and adds items 0 to 4, with item 3 only when icons are enabled.
 */
package com.garlevia;

import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.widget.AdapterView.AdapterContextMenuInfo;

import com.garlevia.data.MyApp;

class LabelContextMenu implements OnCreateContextMenuListener {
	final ListLabel owner;

	LabelContextMenu(ListLabel owner) {
		this.owner = owner;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		AdapterContextMenuInfo info;
		// A menuInfo that is not an AdapterContextMenuInfo ends the method before any state is
		// recorded or any item is added.
		try {
			info = (AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}
		owner.selectedPosition = info.position;

		owner.selectedLabel = (String) owner.labelRepo.labelRows.get(
				owner.selectedPosition).get("title");
		owner.selectedMarkerId = (Integer) owner.labelRepo.labelRows.get(
				owner.selectedPosition).get("markerid");
		menu.setHeaderTitle(owner.selectedLabel);

		// Create menu items.
		menu.add(0, 0, 0, R.string.share_rename);
		menu.add(0, 1, 0,
				R.string.share_delete);
		menu.add(0, 2, 0, R.string.share_merge);
		if (MyApp.iconEnabled) {
			menu.add(0, 3, 0,
					R.string.share_m_icon_set_default_icon);
		}
		menu.add(0, 4, 0,
				R.string.share_home_screen_shortcut);
	}
}
