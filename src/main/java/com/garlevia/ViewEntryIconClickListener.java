/*
 * Opens a rebuilt dialog 3 only when iconList has selected ids; a null or empty list shows a long
 * toast instead.
 */
package com.garlevia;

import android.view.View;
import android.widget.Toast;

class ViewEntryIconClickListener implements View.OnClickListener {

	final ViewEntry entry;

	ViewEntryIconClickListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onClick(View v) {
		if (entry.iconList.selectedIds != null
				&& entry.iconList.selectedIds.size() != 0) {
			entry.removeDialog(3);
			entry.showDialog(3);
		} else {
			Toast.makeText(entry, R.string.share_m_icon_no_available,
					Toast.LENGTH_LONG).show();
		}
	}
}
