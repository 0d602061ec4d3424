/*
 * Stores the icon index picked in the icon dialog as the selected label's marker and shows a toast
 * when updateMasterMarker returns zero. It reloads the list in either case.
 */
package com.garlevia;

import android.widget.Toast;

import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.icon.ListItemListener;

class LabelUpdateListener implements ListItemListener {
	final ListLabel owner;

	LabelUpdateListener(ListLabel owner) {
		this.owner = owner;
	}

	@Override
	public void onIconSelected(IconPickerDialog dialog, int index) {
		owner.selectedMarkerId = index;
		if (owner.labelRepo.updateMasterMarker(
				owner.selectedLabel, owner.selectedMarkerId) == 0) {
			Toast.makeText(owner, R.string.share_update_failed,
					Toast.LENGTH_SHORT).show();
		}
		owner.refreshList();
	}
}
