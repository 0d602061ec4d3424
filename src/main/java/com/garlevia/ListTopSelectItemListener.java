package com.garlevia;

import android.content.DialogInterface;

class ListTopSelectItemListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopSelectItemListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only records the index. Merging happens later, in the confirm handler that reads
        // mergeChoice.
        listTop.mergeChoice = which;
    }
}
