/*
 * Stores the chosen display option as ListExpnItem's detail level, saves it under
 * expn_item_detail_level and reloads the items.
 */
package com.britenex.garlevia.mod.expn;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DisplayOptionListener implements MaterialDialog.ListCallbackSingleChoice {
	final ListExpnItem item;

	DisplayOptionListener(ListExpnItem item) {
		this.item = item;
	}

	@Override
	public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
		item.detailLevel = which;
		item.prefsEditor.putInt("expn_item_detail_level", which);
		item.prefsEditor.commit();
		item.loadItems();
		dialog.dismiss();
		// Returning true marks the selection as handled.
		return true;
	}
}
