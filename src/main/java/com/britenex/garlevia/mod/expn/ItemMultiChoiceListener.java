/*
 * Moves the item being edited to another list picked in a single-choice dialog, then refreshes the
 * items and title and closes the dialog.
 */
package com.britenex.garlevia.mod.expn;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class ItemMultiChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

    final ListExpnItem item;
    final long[] ids;

    ItemMultiChoiceListener(ListExpnItem i, long[] ints) {
        item = i;
        ids = ints;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

        // ids must run parallel to the dialog's entries, so the chosen index picks the target
        // list's id; for example, which 2 takes ids[2].
        long new_header_id = ids[which];
        //move the selected item to the chosen list
        item.database.updateZint3(item.editItemId, new_header_id);
        item.itemCursor.requery();
        item.updateTitle();
        dialog.dismiss();
        return true;
    }
}
