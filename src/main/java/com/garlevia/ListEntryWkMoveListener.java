/*
 * Click handler that steps by day in screen mode 0 and by week otherwise, passing the clicked view
 * along.
 */
package com.garlevia;

import android.view.View;

class ListEntryWkMoveListener implements android.view.View.OnClickListener {
	final ListEntryWk owner;
	ListEntryWkMoveListener(ListEntryWk owner){this.owner = owner;}
	
	@Override
	public void onClick(View v) {
		if (owner.screenMode == 0)
			owner.moveDay(v);
		else
			owner.moveWeek(v);
	}
}
