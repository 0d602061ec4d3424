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

        item.selectedPosition = position;

        // In list mode 0 a tap opens the edit dialog for that row. In any other mode it toggles
        // the row's selection.
        if (item.listMode == 0) {
            item.cursor.moveToPosition(item.selectedPosition);
            item.selectedItemId = item.cursor.getLong(0);
            item.selectedItemText = item.cursor.getString(1);
            // Column 3 holds the date in millis and is kept as formatted text.
            long millis = item.cursor.getLong(3);
            item.selectedItemDate = com.britenex.share.utils.DateTextUtils.formatDate(millis);

            item.showItemEditDialog();
        } else {
            item.selectionAdapter.toggleSelection(position);
            item.refreshSelection();
        }
    }
}
