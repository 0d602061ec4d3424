/*
 * Item-click handler that maps the clicked row to a view mode and opens the entry in its folder
 * through IntentLauncher with the stored row data. It then removes the owning activity's dialog.
 */
package com.garlevia.data;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

class OptionClickListener implements AdapterView.OnItemClickListener {

final EntryManager	 owner;

// CLASS LOCAL
final long rowId;
final String label;
final int flags;
final long sortValue;
final int dialogId;

// CONSTRUCTOR
OptionClickListener(EntryManager owner, long rowId, String label, int flags, long sortValue, int dialogId)
{
	this.owner = owner;
	this.rowId = rowId;
	this.label = label;
	this.flags = flags;
	this.sortValue = sortValue;
	this.dialogId = dialogId;
}


@Override
public void onItemClick(AdapterView parent, View view, int which, long id) {

	int mode = -1;
	// Rows 0 and 1 map to modes 10 and 11, and rows 2 to 6 map to modes 0 to 4; any other row
	// keeps -1.
	switch(which){
	case 0: mode = 10; break;
	case 1: mode = 11; break;
	case 2: mode = 0; break;
	case 3: mode = 1; break;
	case 4: mode = 2; break;
	case 5: mode = 3; break;
	case 6: mode = 4; break;
	} // switch

	// owner.ctx must be an Activity, or this cast throws.
	IntentLauncher.startViewEntryInFolder((Activity) owner.ctx, mode, rowId, label, flags, sortValue);

	// Remove Dialog
	((Activity) owner.ctx).removeDialog(dialogId);

}
};
