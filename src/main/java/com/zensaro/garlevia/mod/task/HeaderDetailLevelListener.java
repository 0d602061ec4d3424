package com.zensaro.garlevia.mod.task;

import android.view.View;

class HeaderDetailLevelListener implements com.afollestad.materialdialogs.MaterialDialog.ListCallbackSingleChoice {

    final ListTaskHeader header;

    HeaderDetailLevelListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public boolean onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View view, int which, CharSequence text) {
        // which is the zero-based index of the picked row and is stored without mapping.
        header.detailLevel = which;
        header.preferencesEditor.putInt("todo_detail_level", which);
        header.preferencesEditor.commit();
        header.loadList();
        dialog.dismiss();
        // Returning true accepts the selection.
        return true;
    }

}
