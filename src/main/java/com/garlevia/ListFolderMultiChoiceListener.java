/*
 * Mirrors each checkbox toggle into the checked flag of tagList.items at the same index; nothing
 * is saved or reloaded here.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListFolderMultiChoiceListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
	final ListFolder owner;
	ListFolderMultiChoiceListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		owner.tagList.items.get(which).checked = isChecked;
	}
}
