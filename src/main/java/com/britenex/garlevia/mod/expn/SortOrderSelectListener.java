/*
 * Stores the chosen index as the header screen's sort order under expn_sort_order, commits the
 * preferences, reloads the list and dismisses the dialog.
 */
package com.britenex.garlevia.mod.expn;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class SortOrderSelectListener implements  MaterialDialog.ListCallbackSingleChoice {

    final ListExpnHeader header;

    SortOrderSelectListener(ListExpnHeader h) {
        header = h;
    }

    @Override
    public boolean onSelection (MaterialDialog dialog, View itemView, int which, CharSequence text) {
        header.sortOrder = which;
        header.prefsEditor.putInt("expn_sort_order", header.sortOrder);
        header.prefsEditor.commit();
        header.loadList();
        dialog.dismiss();
        // Returning true tells the dialog the selection was consumed.
        return true;
    }
}
