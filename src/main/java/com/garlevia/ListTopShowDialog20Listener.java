package com.garlevia;

import android.content.DialogInterface;

class ListTopShowDialog20Listener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopShowDialog20Listener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The flag is set first, so it is already true when dialog 20 opens.
        listTop.pendingFolderFlag = true;
        listTop.showDialog(20);
    }
}
