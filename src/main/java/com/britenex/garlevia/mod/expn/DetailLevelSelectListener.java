/*
 * Handles a pick in a single-choice dialog by storing the chosen index as the header screen's
 * detail level, saving it under expn_detail_level and reloading the list.
 */
package com.britenex.garlevia.mod.expn;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DetailLevelSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final ListExpnHeader header;

    DetailLevelSelectListener(ListExpnHeader h) {
        header = h;
    }

    @Override
    public boolean onSelection (MaterialDialog dialog, View itemView, int which, CharSequence text) {

        header.detailLevel = which;
        header.prefsEditor.putInt("expn_detail_level", header.detailLevel);
        header.prefsEditor.commit();
        header.loadList();

        // Returning true tells the dialog the selection was handled.
        dialog.dismiss();
        return true;
    }
}
