/*
 * Renames the folder whose id the context menu stored in currentFolderId, using the text in
 * renameField as typed, without trimming.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopRenameFolderListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopRenameFolderListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        String name = listTop.renameField.getText().toString();
        long id = listTop.currentFolderId;
        listTop.renameFolderById(id, name);
    }
}
