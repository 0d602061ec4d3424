/*
 * Stores the clicked sort index in ListTop and under "listtop_sort_order", commits, then reloads
 * the list and updates its visibility; unlike a display type change, it does not call refreshList.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListTopSortOrderListener implements DialogInterface.OnClickListener {
    final ListTop listTop;

    ListTopSortOrderListener(ListTop t) {
        listTop = t;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        listTop.sortOrder = which;
        listTop.prefsEditor.putInt("listtop_sort_order", which);
        listTop.prefsEditor.commit();
        listTop.loadList();
        listTop.updateListVisibility();
    }
}
