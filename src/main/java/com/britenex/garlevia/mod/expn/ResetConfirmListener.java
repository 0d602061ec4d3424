package com.britenex.garlevia.mod.expn;

import com.afollestad.materialdialogs.MaterialDialog;

/** Applies the confirmed reset to every expense of the list: 23 sets the amount, 24 the date. */
class ResetConfirmListener extends MaterialDialog.ButtonCallback {
	final ListExpnItem item;

	ResetConfirmListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		if (item.pendingAction == 23) {
			item.database.updateZint1ByZint3(item.headerId, ExpenseHelper.toCents(item.editAmount));
		} else if (item.pendingAction == 24) {
			item.database.updateZint4ByZint3(item.headerId, item.savedTime);
		}
		item.pendingAction = -1;
		item.itemCursor.requery();
		item.updateTitle();
	}
}
