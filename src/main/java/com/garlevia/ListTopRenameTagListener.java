/*
 * Reads the typed name when the rename dialog is clicked and passes it, with ListTop's selected
 * tag, to renameOrMergeTag.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopRenameTagListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopRenameTagListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        String origin = listTop.selectedTag;
        // The name is taken as typed, without trimming or an empty check here.
        String target = listTop.renameLabelField.getText().toString();
        listTop.renameOrMergeTag(origin, target);
    }
}
