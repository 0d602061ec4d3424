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
        item.position = pos;
        // In mode 0 this opens the tapped item, reading id, title and due time from cursor columns
        // 0, 1 and 6. Any other mode only toggles selection.
        if (item.mode == 0) {
            item.cursor.moveToPosition(item.position);
            item.itemId = item.cursor.getLong(0);
            item.itemTitle = item.cursor.getString(1);
            item.dueMillis = item.cursor.getLong(6);
            item.loadItem();
        } else {
            item.listAdapter.toggleSelection(pos);
            item.refreshSelection();
        }
    }
}
