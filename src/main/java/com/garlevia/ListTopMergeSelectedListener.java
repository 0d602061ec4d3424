/*
 * Merges the tag chosen from the context menu into the tag picked in the merge dialog, by renaming
 * it.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class ListTopMergeSelectedListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopMergeSelectedListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // A mergeChoice of -1 means nothing was picked; otherwise it indexes the array
        // getOtherLabels returns for the same tag.
        if (listTop.mergeChoice != -1) {
            String origin = listTop.selectedTag;
            String target = listTop.labelRepo
                    .getOtherLabels(listTop.selectedTag)[listTop.mergeChoice];
            listTop.renameTag(origin, target);
        } else {
            Toast.makeText(listTop, R.string.share_no_item_selected,
                    Toast.LENGTH_SHORT).show();
        }
        // Dialog 13 is removed in both cases.
        listTop.removeDialog(13);
    }
}
