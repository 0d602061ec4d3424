/*
 * Stores the chosen dialog index as the item sort order, saves it under expn_item_sort_order,
 * reloads the items and closes the dialog.
 */
package com.britenex.garlevia.mod.expn;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ItemSortOrderSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final ListExpnItem item;

    ItemSortOrderSelectListener(ListExpnItem i) {
        item = i;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        item.itemSortOrder = which;
        item.prefsEditor.putInt("expn_item_sort_order", item.itemSortOrder);
        item.prefsEditor.commit();
        item.loadItems();
        dialog.dismiss();
        // Returning true marks the choice as handled.
        return true;
    }
}
