/*
 * Passes the picked row index straight to item.updateItemSequence, closes the dialog and accepts
 * the choice by returning true.
 */
package com.zensaro.garlevia.mod.task;

import android.view.View;

class TaskItemSingleChoiceListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {

    final ListTaskItem item;

    TaskItemSingleChoiceListener(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int i, CharSequence text) {
        item.updateItemSequence(i);
        dialog.dismiss();
        return true;
    }
}
