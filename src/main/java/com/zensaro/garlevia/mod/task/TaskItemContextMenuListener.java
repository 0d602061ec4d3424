/*
 * Builds the long-press menu for a task row. In select mode it adds nothing. Otherwise it records
 * the row's id, position, text and reminder on item, titles the menu with the text, and adds three
 * entries with ids 102, 103 and 104.
 */
package com.zensaro.garlevia.mod.task;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.garlevia.R;

class TaskItemContextMenuListener implements View.OnCreateContextMenuListener {

    final ListTaskItem item;

    TaskItemContextMenuListener(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // In selection mode the menu stays empty.
        if(item.selectMode == 1) return;
        AdapterView.AdapterContextMenuInfo info;
        try {

            info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        } catch (ClassCastException e) {

            // menuInfo of another type ends here, so no row fields are changed and the menu stays
            // empty.
            return;

        }
        // The row's fields are stored on item so they are still there after the menu closes and an
        // entry is chosen.
        item.selectedItemId = info.id;
        item.listPosition = info.position;
        item.itemCursor.moveToPosition(item.listPosition);
        item.itemText = item.itemCursor.getString(1);
        item.reminderTime = item.itemCursor.getLong(6);
        menu.setHeaderTitle(item.itemText);
        // All three entries use group 0 and order 0, so 102, 103 and 104 are what tell them apart
        // when one is chosen.
        menu.add(0, 102, 0, R.string.share_m_task_move_item_to_other);
        menu.add(0, 103, 0, R.string.share_change_due_date);
        menu.add(0, 104, 0, R.string.share_duplicate);
    }
}
