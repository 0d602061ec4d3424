/*
 * Takes the chosen item index as the sort order, stores it under listentry_sort_order so later
 * launches reuse it, and then reloads the list; the item order must match the sort codes.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntrySortOrderListener implements DialogInterface.OnClickListener {
    final ListEntry owner;
    ListEntrySortOrderListener(ListEntry owner) {this.owner = owner;}
    public void onClick(DialogInterface dialog,int which) {
        owner.sortOrder = which;
        owner.prefsEditor.putInt("listentry_sort_order", which);
        owner.prefsEditor.commit();
        owner.reloadList();
    }
}
