/*
 * Dialog button handler that sets ListTop's pending-new-tag flag, then shows dialog 10, so the
 * flag is already set when that dialog appears.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopAddTagListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopAddTagListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.pendingNewTag = true;
        listTop.showDialog(10);
    }
}
