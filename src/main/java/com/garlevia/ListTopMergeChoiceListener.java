/*
 * Stores the clicked item's index as mergeChoice, which ListTopMergeSelectedListener checks
 * against -1 and uses as the merge target.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopMergeChoiceListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopMergeChoiceListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.mergeChoice = which;
    }
}
