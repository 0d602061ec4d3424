/*
 * Builds the long-press menu for a row of the folder list. It records the pressed row on the
 * owner, then offers folder actions for type 0 rows and note actions otherwise. For folders it
 * sets targetId, which the rename, delete, move and merge listeners act on.
 */
package com.garlevia;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.garlevia.data.MyApp;
import com.britenex.share.utils.DateUtils2;

class ListFolderContextMenuListener implements android.view.View.OnCreateContextMenuListener {
	final ListFolder owner;
	ListFolderContextMenuListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info;
        // Menu info that is not an adapter info leaves the menu empty and the previous selection
        // untouched.
        try {
             info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }
        // pendingId holds the list position, not a database id, and it indexes owner.items.
        owner.pendingId = info.position;
        owner.currentItem = owner.items.get(owner.pendingId);

        if (owner.currentItem.type == 0) {
			owner.targetId = owner.currentItem.id;
			owner.rootName = owner.currentItem.title;
			menu.setHeaderTitle(owner.rootName);
			menu.add(0, 0, 0, R.string.share_rename);
			menu.add(0, 1, 0, R.string.share_delete);
			menu.add(0, 2,   0, R.string.share_move);
			menu.add(0, 3,  0, R.string.share_merge);
			menu.add(0, 15, 0, R.string.share_home_screen_shortcut );
		} else {
			String reminder = "";
			// Only a future reminder time adds its date, weekday and time to the reminder item's
			// label.
			if (owner.currentItem.reminderTime > System.currentTimeMillis()) {
				reminder = " ("
						+ DateUtils2.formatDate(MyApp.dateFormat, owner.currentItem.reminderTime)
						+ " " + DateUtils2.formatWeekday(owner, "EE", owner.currentItem.reminderTime)
						+ ", " + DateUtils2.formatTime(MyApp.timeFormat, owner.currentItem.reminderTime) 
						+ ")";
			}
			
			menu.setHeaderTitle(owner.currentItem.title);
			menu.add(0, 10,   0, R.string.share_edit);
			menu.add(0, 11,   0, R.string.share_delete);
			menu.add(0, 101,    0, R.string.share_update_tag);
			menu.add(0, 102, 0, R.string.share_update_folder);
			menu.add(0, 14,         0, R.string.share_send);
			menu.add(0, 13,     0, R.string.share_duplicate);
			menu.add(0, 16,      0, owner.getString(R.string.share_reminder) + reminder);
			menu.add(0, 15,      0, R.string.share_home_screen_shortcut );
		}
	}
}
