package com.britenex.garlevia.mod.expn;

import com.afollestad.materialdialogs.MaterialDialog;

/** Takes the amount typed for every expense of the list (0 when not a number) and asks to confirm. */
class ResetAmountListener extends MaterialDialog.ButtonCallback {
	final ListExpnItem item;

	ResetAmountListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		try {
			item.editAmount = Double.parseDouble(item.resetAmountEdit.getText().toString());
		} catch (NumberFormatException e) {
			item.editAmount = 0;
		}
		item.pendingAction = 23;
		item.showResetConfirm();
	}
}
