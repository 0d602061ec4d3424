/*
 * Moves the selected note into the folder picked in the folder dialog.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopMoveEntryListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopMoveEntryListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        long f1 = listTop.selectedEntry.fldId;
        long f2 = listTop.folderList.items
                .get(listTop.folderList.selectedIndex).id;
        // f1 is the note's current folder and f2 the picked one; when they match, nothing is
        // written and the list is not refreshed.
        if (f1 != f2) {
            listTop.noteQuery.moveToFolder(listTop.selectedEntry.id, f2);
            listTop.refreshList();
        }
    }
}
