package com.garlevia;

import android.content.DialogInterface;

class ListTopShowDialog10Listener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopShowDialog10Listener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The flag is set first, so it is already true when dialog 10 opens.
        listTop.pendingCreateFlag = true;
        listTop.showDialog(10);
    }
}
