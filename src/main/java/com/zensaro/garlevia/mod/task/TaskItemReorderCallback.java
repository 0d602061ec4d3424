package com.zensaro.garlevia.mod.task;

import android.util.Log;
import android.widget.Toast;

import com.garlevia.data.MyApp;

class TaskItemReorderCallback extends com.afollestad.materialdialogs.n {

    final ListTaskItem item;

    TaskItemReorderCallback(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public void b(com.afollestad.materialdialogs.h dialog) {
        String title = item.reorderTextInput.getText().toString();
        // The field shows a 1-based position, stored here as 0-based. Non-numeric text throws
        // NumberFormatException.
        int newPos = Integer.parseInt(item.positionInput.getText().toString())-1;
        long count3 = item.db.updateTitleAndOrder(item.itemId, title, (long) newPos);
        if (count3 <= 0) {
            Toast.makeText(item, "Failed\nTodo not updated", Toast.LENGTH_LONG).show();
        }
        if (MyApp.debug) Log.e("ListTaskItem", "Trigger Id: " + Long.toString(item.itemId) + " from: " + item.startPos + " to: " + newPos);
        // shift the rows between the old and the new position by one
        if (newPos < item.startPos) {
            // Moving up: rows newPos to startPos-1 each move down one slot. For example, start 5
            // and new 2 gives rows 2, 3, 4 orders 3, 4, 5. The cursor is not requeried first, so
            // indices are pre-move positions.
            for (int i = newPos; i < item.startPos; i++) {
                item.cursor.moveToPosition(i);
                long tmpId = item.cursor.getLong(0);
                item.db.updateOrder(tmpId, i + 1);
            }
        } else if (newPos > item.startPos) {
            // Moving down: rows startPos+1 to newPos each move up one slot. For example, start 1
            // and new 3 gives rows 3, 2 orders 2, 1.
            for (int i = newPos; i > item.startPos; i--) {
                item.cursor.moveToPosition(i);
                long tmpId = item.cursor.getLong(0);
                item.db.updateOrder(tmpId, i - 1);
            }
        }
        item.listAdapter.requery();
    }

    @Override
    public void a(com.afollestad.materialdialogs.h dialog) {

    }

    @Override
    public void c(com.afollestad.materialdialogs.h dialog) {
        item.clearEdit();
    }
}
