/*
 * Handles a tap on an expense row. In selection mode 0 it loads the row's id, name and amount into
 * the item screen and opens the edit dialog; in any other mode it toggles the row's selection and
 * updates the count.
 */
package com.britenex.garlevia.mod.expn;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final ListExpnItem item;

    ItemClickListener(ListExpnItem i) {
        item = i;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {


        if (item.selectionMode == 0) {
            item.itemCursor.moveToPosition(position);
            item.editItemId = item.itemCursor.getLong(0);
            item.editName = item.itemCursor.getString(1);
            // Column 3 holds the amount in cents.
            item.editAmount = com.britenex.share.utils.DialogUtils.toAmount(item.itemCursor.getInt(3));

            item.showEditItemDialog();
        } else {
            item.adapter.toggleSelection(position);
            item.updateSelectionCount();
        }
    }
}
