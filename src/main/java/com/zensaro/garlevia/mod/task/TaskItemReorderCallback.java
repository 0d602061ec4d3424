/*
 * Saves an item's label and position from the dialog with a sequence field. seqView holds a
 * one-based number, which becomes the zero-based newPos. The item is either created at newPos or
 * has its title and position updated. Then the rows between its old position (listPosition) and
 * newPos are renumbered by one with db.updateZint2, reading ids from itemCursor. Neutral opens the
 * delete confirmation.
 */
package com.zensaro.garlevia.mod.task;

import android.util.Log;
import android.widget.Toast;

import com.garlevia.data.MyApp;

class TaskItemReorderCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

    final ListTaskItem item;

    TaskItemReorderCallback(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        String title = item.itemInputWithSeq.getText().toString();
        // Non-numeric text in seqView makes parseInt throw before anything is written.
        int newPos = Integer.parseInt(item.seqView.getText().toString())-1;
        long count3;
        // An itemId of -1 creates a new item at newPos; it comes in from past the last row, so the
        // rows from newPos on move down one.
        if (item.selectedItemId == -1) {
            item.listPosition = item.itemCursor.getCount();
            count3 = item.queries.createItem(item.listId, title, newPos);
        } else {
            count3 = item.db.updateZtblText2Zint2(item.selectedItemId, title, (long) newPos);
        }
        // A failure only shows a toast; the renumbering below still runs.
        if (count3 <= 0) {
            Toast.makeText(item, "Failed\nTodo not updated", Toast.LENGTH_LONG).show();
        }
        if (MyApp.debug) Log.e("ListTaskItem", "Trigger Id: " + Long.toString(item.selectedItemId) + " from: " + item.listPosition + " to: " + newPos);
        // shift the rows between the old and the new position by one
        if (newPos < item.listPosition) {
            // Moving up, for example from 4 to 1: the rows at cursor indexes 1, 2 and 3 get
            // positions 2, 3 and 4.
            for (int i = newPos; i < item.listPosition; i++) {
                // The cursor is not requeried before this loop, so index i still follows the order
                // before the move, and the moved row at listPosition lies outside both loops.
                item.itemCursor.moveToPosition(i);
                long tmpId = item.itemCursor.getLong(0);
                item.db.updateZint2(tmpId, i + 1);
            }
        } else if (newPos > item.listPosition) {
            // Moving down, for example from 1 to 4: the rows at indexes 4, 3 and 2 get positions
            // 3, 2 and 1.
            for (int i = newPos; i > item.listPosition; i--) {
                item.itemCursor.moveToPosition(i);
                long tmpId = item.itemCursor.getLong(0);
                item.db.updateZint2(tmpId, i - 1);
            }
        }
        item.adapter.refresh();
        item.refreshHeader();
    }

    @Override
    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {

    }

    @Override
    public void onNeutral(com.afollestad.materialdialogs.MaterialDialog dialog) {
        item.showDeleteExpensesDialog();
    }
}
