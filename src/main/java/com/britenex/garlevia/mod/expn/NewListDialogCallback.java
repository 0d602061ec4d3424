/*
 * When positive is pressed, creates a new expense list from the typed name, stamped with the
 * current time, then requeries the header cursor so the new list shows.
 */
package com.britenex.garlevia.mod.expn;

import com.afollestad.materialdialogs.MaterialDialog;

class NewListDialogCallback extends MaterialDialog.ButtonCallback {

    final ListExpnHeader header;

    NewListDialogCallback(ListExpnHeader h) {
        header = h;
    }

    @Override
    public void onPositive (MaterialDialog dialog) {
        String new_header = header.newListNameEdit.getText().toString();
        long new_date = System.currentTimeMillis();
        header.expnQuery.addExpenseList(new_header, new_date);
        header.cursor.requery();
    }
}
