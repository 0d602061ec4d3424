/*
 * Stores the chosen sort index on the owner and commits it to preferences before reloading the
 * cursor, so the reload and later launches use it.
 */
package com.garlevia;

import android.content.DialogInterface;

class ListEntryWkSortListener implements android.content.DialogInterface.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkSortListener(ListEntryWk owner){this.owner = owner;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.sortOrderIndex = which;
		owner.prefsEditor.putInt("listwk_sort_order", which);
		owner.prefsEditor.commit();
		owner.reloadCursor();
	}
}
