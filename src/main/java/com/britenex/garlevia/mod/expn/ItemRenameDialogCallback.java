/*
 * When positive is pressed, saves the rename field's text as the list's name under headerId and
 * updates the screen title.
 */
package com.britenex.garlevia.mod.expn;

import com.afollestad.materialdialogs.MaterialDialog;

class ItemRenameDialogCallback extends MaterialDialog.ButtonCallback {

    final ListExpnItem item;

    ItemRenameDialogCallback(ListExpnItem i) {
        item = i;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        item.listName = item.renameEdit.getText().toString();
        item.database.updateZtblText1(item.headerId, item.listName);
        item.updateTitle();
    }
}
