/*
 * Multi-choice handler that mirrors each checkbox toggle into the checked flag of the labelSet
 * item whose index equals which.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryWkCheckListener implements android.content.DialogInterface.OnMultiChoiceClickListener {
	final ListEntryWk owner;
	ListEntryWkCheckListener(ListEntryWk owner){this.owner = owner;}
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		owner.labelSet.items.get(which).checked = isChecked;
	}
}
