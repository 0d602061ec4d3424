/*
 * Deletes the tag that the context menu stored in selectedTag, calling deleteByType with type 0,
 * where ListTopDeleteTagAndEntriesListener passes 1.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopDeleteTagOnlyListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopDeleteTagOnlyListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.deleteByType(0, listTop.selectedTag);
    }
}
