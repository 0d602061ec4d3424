/*
 * Creates a task from the quick-add input in list item.listId. If the result is zero or less it
 * shows a failure toast. Then it requeries the item cursor, refreshes the list and the header, and
 * empties the input.
 */
package com.zensaro.garlevia.mod.task;

import android.view.View;
import android.widget.Toast;

class TaskItemCreateListener implements View.OnClickListener {

    final ListTaskItem item;

    TaskItemCreateListener(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        long headerId = item.listId;
        String label = item.newTaskInput.getText().toString();
        long count2 = item.queries.createItem(headerId, label, 0);
        if (count2 <= 0) {
            Toast.makeText(item, "Failed\nTodo not created", Toast.LENGTH_LONG).show();
        }
        item.itemCursor.requery();
        item.adapter.refresh();
        item.refreshHeader();
        // The input is emptied whether or not the creation succeeded.
        item.newTaskInput.setText("");
    }
}
