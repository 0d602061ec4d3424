/*
 * Deletes the tag that the context menu stored in selectedTag, calling deleteByType with type 1,
 * where ListTopDeleteTagOnlyListener passes 0.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopDeleteTagAndEntriesListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopDeleteTagAndEntriesListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.deleteByType(1, listTop.selectedTag);
    }
}
