/*
 * Deletes the note whose id the context menu stored in selectedId and reports the result in a
 * short toast.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

class ListTopDeleteEntryListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopDeleteEntryListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // A positive row count means the delete took effect, so the list, its visibility and the
        // shortcut icons are refreshed in that order; a count of zero only shows the failure
        // toast.
        if (listTop.noteQuery.deleteEntry(listTop.selectedId) > 0) {
            Toast.makeText(listTop, R.string.share_delete_success,
                    Toast.LENGTH_SHORT).show();
            listTop.refreshList();
            listTop.updateListVisibility();
            listTop.updateShortcutIcons();
        } else {
            Toast.makeText(listTop, R.string.share_delete_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
