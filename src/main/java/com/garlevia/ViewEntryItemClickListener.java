/*
 * Launches the picker for the tapped position, then dismisses dialog 11, which must be showing at
 * that point.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

class ViewEntryItemClickListener implements AdapterView.OnItemClickListener {

	final ViewEntry entry;

	ViewEntryItemClickListener(final ViewEntry entry) {
		this.entry = entry;
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		entry.launchPicker(position);
		entry.dismissDialog(11);
	}
}
