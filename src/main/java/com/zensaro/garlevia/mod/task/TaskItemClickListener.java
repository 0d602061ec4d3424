/*
 * Handles a tap on a task row. In selectMode 0 it loads the row's id (column 0), text (column 1)
 * and reminder (column 6) into item and opens the edit dialog. In any other mode it toggles the
 * row's selection and updates the shown count.
 */
package com.zensaro.garlevia.mod.task;

import android.view.View;
import android.widget.AdapterView;

class TaskItemClickListener implements AdapterView.OnItemClickListener {

    final ListTaskItem item;

    TaskItemClickListener(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        item.listPosition = pos;
        // Every selectMode other than 0 takes the selection path.
        if (item.selectMode == 0) {
            // The tapped list position is used directly as the cursor position.
            item.itemCursor.moveToPosition(item.listPosition);
            item.selectedItemId = item.itemCursor.getLong(0);
            item.itemText = item.itemCursor.getString(1);
            item.reminderTime = item.itemCursor.getLong(6);
            item.showAddItemDialog();
        } else {
            item.adapter.toggleSelection(pos);
            item.updateSelectionCount();
        }
    }
}
