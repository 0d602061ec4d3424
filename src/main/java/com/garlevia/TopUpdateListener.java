/*
 * Stores the icon index picked in the icon dialog as the selected tag's marker and shows a toast
 * when updateMasterMarker returns zero. It then reloads the list and updates which list is
 * visible.
 */
package com.garlevia;

import android.widget.Toast;

import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.icon.ListItemListener;

class TopUpdateListener implements ListItemListener {
	final ListTop owner;

	TopUpdateListener(ListTop owner) {
		this.owner = owner;
	}

	@Override
	public void onIconSelected(IconPickerDialog dialog, int index) {
		owner.selectedLabelIndex = index;
		if (owner.labelRepo.updateMasterMarker(owner.selectedTag,
				owner.selectedLabelIndex) == 0) {
			Toast.makeText(owner, R.string.share_update_failed,
					Toast.LENGTH_SHORT).show();
		}
		owner.refreshList();
		owner.updateListVisibility();
	}
}
