/*
 * Applies the expense edit dialog's buttons to the item screen. Positive saves the typed
 * description and amount: it inserts a new row when editItemId is -1 and updates that row
 * otherwise, then refreshes the cursor and title. Neutral opens the delete dialog and negative
 * does nothing.
 */
package com.britenex.garlevia.mod.expn;

import android.widget.Toast;

import com.garlevia.R;
import com.afollestad.materialdialogs.MaterialDialog;

class ExpenseEditDialogCallback extends MaterialDialog.ButtonCallback {

    final ListExpnItem item;

    ExpenseEditDialogCallback(ListExpnItem i) {
        item = i;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {

    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String descText = item.editNameEdit.getText().toString();
        String amountText = item.editAmountEdit.getText().toString();
        // Text that fails to parse, including an empty field, leaves the amount at 0 and the save
        // still goes ahead.
        double amount = 0;
        try {
            amount = Double.parseDouble(amountText);
        } catch (Exception e) {
        }

        if (item.editItemId == -1) { //new
            long head_id = item.headerId;
            long new_date = System.currentTimeMillis();
            long newId = item.itemRepository.insertItem(head_id, descText, amount, new_date);
            // A non-positive id from insertItem counts as failure; the cursor is still requeried
            // below either way.
            if (newId <= 0){
                Toast.makeText(item, R.string.share_creation_failed, Toast.LENGTH_LONG).show();
            }
        } else { //edit
            long id = item.editItemId;
            int affected = item.itemRepository.updateItem(id, descText, amount);
            if (affected <= 0){
                Toast.makeText(item, R.string.share_update_failed, Toast.LENGTH_LONG).show();
            }
        }
        item.itemCursor.requery();
        item.updateTitle();
    }

    @Override
    public void onNeutral(MaterialDialog dialog) {
        item.showDeleteItemDialog();
    }

}
