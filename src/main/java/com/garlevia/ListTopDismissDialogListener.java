/*
 * Removes dialog 13 rather than only dismissing it, so the next showDialog for that id builds it
 * anew.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopDismissDialogListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopDismissDialogListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.removeDialog(13);
    }
}
