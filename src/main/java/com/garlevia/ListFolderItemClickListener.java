/*
 * Tap handler for the folder list. Folder rows (type 0) are entered by pushing them on the
 * navigator and reloading. Other rows open the entry viewer with the ids of all notes in the
 * current folder.
 */
package com.garlevia;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.garlevia.data.EntryManager;
import com.garlevia.data.IntentLauncher;
import com.garlevia.data.MyApp;

class ListFolderItemClickListener implements AdapterView.OnItemClickListener {
	final ListFolder owner;
	ListFolderItemClickListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		owner.pendingId = position;
		owner.currentItem = owner.items.get(position);
		// When moving into a folder, reloadData must run after pushFolder so it lists the new
		// folder's contents.
		if (owner.currentItem.type == 0) {
			owner.targetId = owner.currentItem.id;
			owner.rootName = owner.currentItem.title;
			owner.folderNavigator.pushFolder(owner.targetId);
			owner.reloadData();
			owner.refreshFolderTitle();
		} else {
			// Ids follow the owner's current sort order. Ids 7, 9, 12 with 9 tapped give position
			// 1, and a folder with one note leaves ids null and position -1.
			long selectedId = owner.currentItem.id;
			long[] ids = null;
			int mSelectedNotePosition = -1;
			String[] cols = EntryManager.idColumns;
			long folderId = owner.folderNavigator.currentId;
			String sort = ListFolder.SORT_ORDERS[owner.sortOrder];
			Cursor c = owner.dbHelper.queryNotesByFlag(cols, folderId, sort);
			int count = c.getCount();
			if (count > 1) {
				ids = new long[count];
				for (int i = 0; i < count; ++i) {
					c.moveToPosition(i);
					ids[i] = c.getLong(0);
					if (ids[i] == selectedId)
						mSelectedNotePosition = i;
				}
			}
			c.close();
			// Debug builds log the note count and the folder id queried.
			if (MyApp.debug)
				Log.e("ListFolder", "count: " + count + " for " + folderId);
			IntentLauncher.startViewEntries(owner, ids, mSelectedNotePosition, selectedId);
		}
	}
}
