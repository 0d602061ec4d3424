package com.garlevia;

import android.content.DialogInterface;

/**
 * Dialog handler that passes type 0 and the selected tag to deleteByType.
 */
class ListTopFolderDeleteListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopFolderDeleteListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.deleteByType(0, listTop.selectedTag);
    }
}
