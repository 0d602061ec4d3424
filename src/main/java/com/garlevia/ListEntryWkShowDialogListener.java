package com.garlevia;

import android.view.View;

/**
 * Opens the tag filter dialog when the view is tapped.
 */
class ListEntryWkShowDialogListener implements android.view.View.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkShowDialogListener(ListEntryWk owner){ this.owner = owner; }
	
	@Override
	public void onClick(View v) {
		owner.showDialog(ListEntryWk.SELECT_TAGS_FILTER_DIALOG);
	}
}
