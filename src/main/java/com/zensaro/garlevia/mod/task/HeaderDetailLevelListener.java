package com.zensaro.garlevia.mod.task;

import android.view.View;

class HeaderDetailLevelListener implements com.afollestad.materialdialogs.s {

    final ListTaskHeader header;

    HeaderDetailLevelListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public boolean a(com.afollestad.materialdialogs.h dialog, View view, int which, CharSequence text) {
        header.detailLevel = which;
        header.prefsEditor.putInt("todo_detail_level", which);
        header.prefsEditor.commit();
        header.reload();
        dialog.dismiss();
        return true;
    }

}
