/*
 * Records the clicked folder's index in folderList.selectedIndex, where ListTopMoveEntryListener
 * later reads it to find the target folder id.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopFolderChoiceListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopFolderChoiceListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.folderList.selectedIndex = which;
    }
}
