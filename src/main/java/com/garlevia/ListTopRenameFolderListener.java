package com.garlevia;

import android.content.DialogInterface;

class ListTopRenameFolderListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopRenameFolderListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Renames the selected tag to the typed text. The field text is passed on unchanged.
        String origin = listTop.selectedTag;
        String target = listTop.renameLabelField.getText().toString();
        listTop.renameFolder(origin, target);
    }
}
