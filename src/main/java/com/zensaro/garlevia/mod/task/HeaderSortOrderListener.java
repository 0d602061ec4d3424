package com.zensaro.garlevia.mod.task;

import android.view.View;

class HeaderSortOrderListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {

    final ListTaskHeader header;

    HeaderSortOrderListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is the zero-based index of the picked sort row and is stored as is.
        header.sortOrder = which;
        header.preferencesEditor.putInt("todo_sort_order", which);
        header.preferencesEditor.commit();
        header.loadList();
        dialog.dismiss();
        return true;
    }
}
