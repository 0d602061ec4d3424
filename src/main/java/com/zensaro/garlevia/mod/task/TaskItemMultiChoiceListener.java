/*
 * Moves the selected item to the list picked in a single-choice dialog. The row index i selects an
 * id from selectedIds, and db.updateZint3 is called with item.selectedItemId and that id. It then
 * requeries the header cursor, refreshes the list and header, and closes the dialog.
 */
package com.zensaro.garlevia.mod.task;

import android.util.Log;
import android.view.View;

import com.garlevia.data.MyApp;

class TaskItemMultiChoiceListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {

    final ListTaskItem item;
    /**
     * Each entry must line up with the dialog's rows, because the picked index is used to read it
     * directly.
     */
    final long[] selectedIds;

    TaskItemMultiChoiceListener(ListTaskItem item, long[] selectedIds) {
        this.item = item;
        this.selectedIds = selectedIds;
    }

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int i, CharSequence text) {
        long selectedId = selectedIds[i];
        int count2 = item.db.updateZint3(item.selectedItemId, selectedId);
        // Logs only when MyApp.debug is set.
        if (MyApp.debug) Log.e("ListTaskItem", "count2:" + count2 + ", mSelectedHeaderId:" + selectedId);
        item.headerCursor.requery();
        item.adapter.refresh();
        item.refreshHeader();

        dialog.dismiss();
        return true;
    }
}
