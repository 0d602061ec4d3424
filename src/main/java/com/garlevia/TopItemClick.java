/*
 * Handles taps on the top list for three display types. Type 0 opens the entry list of a tag, type
 * 1 opens the tapped note from the shown cursor, and any other value opens either a subfolder or a
 * note of the current folder. To open a note it passes the ids of all rows and the tapped note's
 * offset among them. With one row or none it passes null and -1 instead.
 */
package com.garlevia;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garlevia.data.EntryManager;
import com.garlevia.data.IntentLauncher;
import com.garlevia.data.MyApp;

class TopItemClick implements OnItemClickListener {
	final ListTop owner;

	TopItemClick(ListTop owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		if (owner.displayType == 0) {
			owner.lastRow = position;
			owner.selectedTag = (String) owner.labelRepo
					.labelRows.get(
							owner.lastRow).get("title");
			IntentLauncher.startListEntry(owner, owner.selectedTag);
		} else if (owner.displayType == 1) {
			owner.selectedId = owner.noteCursorAdapter.getItemId(position);
			owner.lastRow = owner.noteCursorAdapter.getRowForPosition(position);

			// Transfer the data so that it can be shown in the ListEntry.
			long thisId = owner.selectedId;
			long[] shortList = null;
			int thisOffset = -1;

			// Only create a list if there is more than one.
			int size = owner.cursor.getCount();
			if (size > 1) {
				shortList = new long[size];
				// With three rows holding ids 7, 9 and 4 and a tap on 9, shortList becomes {7, 9,
				// 4} and thisOffset becomes 1.
				for (int i = 0; i < size; ++i) {
					owner.cursor.moveToPosition(i);

					// Column 0 of the cursor must hold the note id for the offset match to work.
					shortList[i] = owner.cursor.getLong(0);
					if (shortList[i] == owner.selectedId) {
						thisOffset = i;
					}
				}
			}
			IntentLauncher.startViewEntries(owner, shortList, thisOffset, thisId);
		} else {
			owner.lastRow = position;
			owner.selectedEntry = owner.entries
					.get(owner.lastRow);
			// Type 0 rows open the folder list for their own id and stop here.
			if (owner.selectedEntry.type == 0) {
				IntentLauncher.startListFolder(
						owner, owner.selectedEntry.id);
				return;
			}

			owner.selectedId = owner.selectedEntry.id;

			long thisId = owner.selectedEntry.id;
			long[] shortList = null;
			int thisOffset = -1;

			// Only create a list if there is more than one.
			String[] query = EntryManager.allColumns;

			long label = owner.folderState.currentId;
			String order = ListTop.SORT_ORDERS[owner.sortOrder];

			// The ids come from a fresh query of the current folder in the chosen sort order, not
			// from owner.entries.
			Cursor c = owner.dbHelper.queryNotesByFlag(query,
					label, order);
			int size = c.getCount();
			if (size > 1) {
				shortList = new long[size];
				for (int i = 0; i < size; ++i) {
					c.moveToPosition(i);

					shortList[i] = c.getLong(0);
					if (shortList[i] == thisId) {
						thisOffset = i;
					}
				}
			}
			// The cursor is closed before launching, because only the ids copied into shortList
			// are needed after this.
			c.close();
			if (MyApp.debug) {
				Log.e("ListTop", "count: " + size + " for " + label);
			}

			IntentLauncher.startViewEntries(owner, shortList, thisOffset, thisId);
		}
	}
}
