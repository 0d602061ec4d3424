/*
 * Applies the entry whose row id was clicked, then dismisses the host's dialog 3; applyEntry
 * receives the adapter's row id, not the position.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

class EditEntryItemClickListener implements AdapterView.OnItemClickListener {

	final EditEntry editEntry;

	EditEntryItemClickListener(EditEntry e) {
		editEntry = e;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		editEntry.applyEntry(id);
		editEntry.dismissDialog(3);
	}
}
