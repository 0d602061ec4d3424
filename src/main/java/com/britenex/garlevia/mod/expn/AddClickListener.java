package com.britenex.garlevia.mod.expn;

import android.view.View;
import android.widget.Toast;

import com.garlevia.R;

/** The add button of the new-expense bar: saves the typed text and amount (0 when not a number), dated now. */
class AddClickListener implements View.OnClickListener {
	final ListExpnItem item;

	AddClickListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		double amount = 0;
		try {
			amount = Double.parseDouble(item.newAmountEdit.getText().toString());
		} catch (NumberFormatException e) {
		}
		if (item.itemRepository.insertItem(item.headerId, item.newTaskEdit.getText().toString(), amount, System.currentTimeMillis()) <= 0) {
			Toast.makeText(item, R.string.share_creation_failed, Toast.LENGTH_LONG).show();
		}
		item.newTaskEdit.setText("");
		item.newAmountEdit.setText("");
		item.itemCursor.requery();
		item.updateTitle();
	}
}
