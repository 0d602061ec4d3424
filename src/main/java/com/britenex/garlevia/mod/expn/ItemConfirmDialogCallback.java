/*
 * On the confirm dialog's positive button, deletes the item screen's selected rows through
 * deleteSelected; the other buttons are not handled here.
 */
package com.britenex.garlevia.mod.expn;

import com.afollestad.materialdialogs.MaterialDialog;

class ItemConfirmDialogCallback extends MaterialDialog.ButtonCallback {

    final ListExpnItem item;

    ItemConfirmDialogCallback(ListExpnItem i) {
        item = i;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        item.deleteSelected();
    }
}
