package com.zensaro.garlevia.mod.task;

import com.britenex.share.utils.SelectionUtils;

class TaskItemColumnsSelectListener implements com.afollestad.materialdialogs.r {

    final ListTaskItem item;

    TaskItemColumnsSelectListener(ListTaskItem item) {
        this.item = item;
    }

    @Override
    public boolean a(com.afollestad.materialdialogs.h dialog, Integer[] which, CharSequence[] text) {
        item.selectedItems = which;
        // The count is read before columnVisible is replaced. prefKeys must have at least that
        // many entries, and each flag is committed under the matching key.
        int count = item.columnVisible.length;
        item.columnVisible = SelectionUtils.toFlags(item.selectedItems, item.columnVisible.length);
        for (int i = 0; i < count; i++) {
            item.prefsEditor.putBoolean(ListTaskItem.prefKeys[i], item.columnVisible[i]);
            item.prefsEditor.commit();
        }
        item.applyColumns();
        return true;
    }
}
