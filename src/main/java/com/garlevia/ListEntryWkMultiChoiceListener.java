/*
 * Tag filter checkbox handler. Each toggle sets the tag's checked flag and rebuilds filterTag from
 * all checked ids, then reloads the cursor and label, so the list refilters at once.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryWkMultiChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
	final ListEntryWk owner;
	ListEntryWkMultiChoiceListener(ListEntryWk owner){ this.owner = owner; }
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            owner.tagSet.items.get(which).checked = isChecked;
            owner.filterTag = owner.tagSet.getCheckedIdString();
            owner.reloadCursor();
            owner.updateTagLabel();
	}
}
