/*
 * Dialog button handler that sets ListTop's pending-new-folder flag, then shows dialog 20, so the
 * flag is already set when that dialog appears.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopAddFolderListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopAddFolderListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.pendingNewFolder = true;
        listTop.showDialog(20);
    }
}
