/*
 * Stores the clicked item index as ListTop's detail level and under "detail_level_main",
 * committing the write before loadList runs.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopDetailLevelListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopDetailLevelListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.detailLevel = which;
        listTop.prefsEditor.putInt("detail_level_main", which);
        listTop.prefsEditor.commit();
        listTop.loadList();
    }
}
