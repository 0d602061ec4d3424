package com.zensaro.garlevia.mod.task;

import android.view.View;

class HeaderSortOrderListener implements com.afollestad.materialdialogs.s {

    final ListTaskHeader header;

    HeaderSortOrderListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public boolean a(com.afollestad.materialdialogs.h dialog, View view, int which, CharSequence text) {
        header.sortOrder = which;
        header.prefsEditor.putInt("todo_sort_order", which);
        header.prefsEditor.commit();
        header.reload();
        dialog.dismiss();
        return true;
    }
}
