/*
 * Tap handler that toggles the tapped position's selection in noteAdapter, then refreshes the
 * owner's selection count so it matches.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

class ListFolderPickItemListener implements AdapterView.OnItemClickListener {
	final ListFolder owner;
	ListFolderPickItemListener(ListFolder owner){ this.owner = owner; }
	
	@Override
	public void onItemClick(AdapterView list, View view, int position, long id) {
		owner.noteAdapter.toggleSelection(position);
		owner.updateSelectionCount();
	}
}
