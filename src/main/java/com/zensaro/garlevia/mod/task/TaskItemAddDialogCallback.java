/*
 * Button handler for the add/edit item dialog. On positive, selectedItemId -1 creates an item with
 * the typed label in list item.listId, and any other id updates that item's label. A result of
 * zero or less shows a toast. The item list and the header are refreshed in every case. Negative
 * does nothing, and neutral passes on to the delete confirmation.
 */
package com.zensaro.garlevia.mod.task;

import android.widget.Toast;

import com.garlevia.R;

class TaskItemAddDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {

    final ListTaskItem item;

    TaskItemAddDialogCallback(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
        // -1 means the dialog was opened for a new item rather than for an existing row.
        if (item.selectedItemId == -1) {
            long headerId = item.listId;
            String label = item.itemInput.getText().toString();
            long count2 = item.queries.createItem(headerId, label, 0);
            // Zero or fewer affected rows counts as failure; the refresh below still runs.
            if (count2 <= 0) {
                Toast.makeText(item, R.string.share_creation_failed, Toast.LENGTH_LONG).show();
            }
        } else {
            long itemId = item.selectedItemId;
            String label = item.itemInput.getText().toString();
            long count2 = item.queries.updateItem(itemId, label, 0);
            if (count2 <= 0) {
                Toast.makeText(item, R.string.share_update_failed, Toast.LENGTH_LONG).show();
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
        // The neutral (delete) button asks to confirm; nothing is written here.
        item.showDeleteExpensesDialog();
    }
}
