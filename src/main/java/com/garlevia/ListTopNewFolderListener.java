package com.garlevia;

import android.content.DialogInterface;

/**
 * Dialog OK handler. It passes the newFolderField text to addFolder as typed.
 */
class ListTopNewFolderListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopNewFolderListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        String name = listTop.newFolderField.getText().toString();
        listTop.addFolder(name);
    }
}
