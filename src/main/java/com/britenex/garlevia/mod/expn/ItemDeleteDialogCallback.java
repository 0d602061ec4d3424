/*
 * Deletes the whole list shown on the item screen when positive is pressed. On success it shows
 * the deleted count and closes the screen; otherwise it shows a failure toast.
 */
package com.britenex.garlevia.mod.expn;

import android.widget.Toast;

import com.garlevia.R;
import com.afollestad.materialdialogs.MaterialDialog;

class ItemDeleteDialogCallback extends MaterialDialog.ButtonCallback {

    final ListExpnItem item;

    ItemDeleteDialogCallback(ListExpnItem i) {
        item = i;
    }

    @Override
    public void onPositive (MaterialDialog dialog) {

        long head_id = item.headerId;
        //delete the list
        item.itemRepository.deleteHeader(head_id);
        // deleteHeader reports through the repository's deleteResult and deletedCount fields
        // rather than a return value, so both are read after the call.
        if (item.itemRepository.deleteResult > 0) {
            String toast = item.itemRepository.deletedCount+" "+ item.getString(R.string.share_items_deleted);
            Toast.makeText(item, toast, Toast.LENGTH_LONG).show();
            item.finish();
        } else {
            Toast.makeText(item, R.string.share_delete_failed, Toast.LENGTH_LONG).show();
        }
    }
}
