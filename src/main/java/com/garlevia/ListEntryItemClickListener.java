/*
 * Handles a row tap. Outside selection mode it opens the entry viewer with the tapped id, the ids
 * of all rows in cursor order and the tapped row's index among them. In selection mode it toggles
 * that row and refreshes the selection bar.
 */
package com.garlevia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListEntryItemClickListener implements AdapterView.OnItemClickListener {
    final ListEntry owner;
    ListEntryItemClickListener(final  ListEntry owner) {this.owner = owner;}
    @Override public void onItemClick(AdapterView parent, View v, int which, long id) {
        if (owner.selectionMode==0) {
            owner.selectedId = id;
            owner.selectedIndex = which;

            long[] noteIdArray = null;
            int cursorPosition = -1;
            int cursorCount;
            cursorCount = owner.cursor.getCount();
            // With one row or none, no id array is sent and the position stays -1, so only
            // mSelectedId names the entry.
            if (cursorCount > 1) {
                noteIdArray = new long[cursorCount];
                for (int i = 0; i < cursorCount; i++) {
                    owner.cursor.moveToPosition(i);
                    // Column 0 is read as each row's id, and the index whose id equals the tapped
                    // id becomes the position. The loop leaves the shared cursor on the last row.
                    noteIdArray[i] = owner.cursor.getLong(0);
                    if (noteIdArray[i] == owner.selectedId) cursorPosition = i;
                }
            }
            Intent i = new Intent();
            i.setClass(owner, ViewEntry.class);
            i.putExtra("mSelectedNoteIdArray", noteIdArray);
            i.putExtra("mSelectedNotePosition", cursorPosition);
            i.putExtra("mSelectedId", owner.selectedId);
            owner.startActivity(i);
        } else {
            owner.entryAdapter.toggleSelection(which);
            owner.updateSelectionBar();
        }
    }
}
