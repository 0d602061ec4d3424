/*
 * Handles clicks on the month view's menu items by opening dialogs on the owning MonthActivity,
 * resetting its menu-prepared flag first in each handled case.
 */
package com.garlevia.mod.calendar;

import android.util.Log;
import android.view.MenuItem;

import com.garlevia.data.MyApp;

class MonthViewMenuListener implements MenuItem.OnMenuItemClickListener {

	final MonthView monthView;

	MonthViewMenuListener(MonthView monthView) {
		this.monthView = monthView;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		
		if (MyApp.debug) Log.e("MyMonthView", "onMenuItemClick");
		
		int itemId = item.getItemId();

		// Id 0 opens the new-entry dialog, 1 the delete dialog and 3 the entry dialog; any other
		// id is ignored but still reported as handled.
		switch (itemId) {
			case 0:
				this.monthView.activity.setMenuPrepared(false);
				// The new-entry dialog is also removed before showing, so it is rebuilt on every
				// click.
				this.monthView.activity.removeDialog(MonthActivity.DIALOG_NEW_ENTRY);
				this.monthView.activity.showDialog(MonthActivity.DIALOG_NEW_ENTRY);
				break;
			case 1:
				this.monthView.activity.setMenuPrepared(false);
				this.monthView.activity.showDialog(MonthActivity.DIALOG_DELETE);
				break;
			case 3:
				this.monthView.activity.setMenuPrepared(false);	
				
				// Removing the entry dialog first makes showDialog build it again instead of reusing the
				// cached instance.
				this.monthView.activity.removeDialog(MonthActivity.DIALOG_ENTRY);
				this.monthView.activity.showDialog(MonthActivity.DIALOG_ENTRY);
				
				break;
			default:
				break;
		}

		return (true);
	}
}
