/*
 * Sets ListTop's display type to the clicked index, saves it under "main_display_type", then
 * reloads and refreshes the list, its visibility and the shortcut icons. Index 0 shows tags, 1 the
 * cursor list, and others folders.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopDisplayTypeListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopDisplayTypeListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.displayType = which;
        listTop.prefsEditor.putInt("main_display_type", listTop.displayType);
        listTop.prefsEditor.commit();
        listTop.loadList();
        listTop.refreshList();
        listTop.updateListVisibility();
        listTop.updateShortcutIcons();
    }
}
