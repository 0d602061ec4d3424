/*
 * Remembers the tapped file row in owner.selectedIndex before opening dialog 1, so the index is
 * already set when that dialog is shown.
 */
package com.garlevia;

import android.view.View;
import android.widget.AdapterView;

class ListImportFileItemClickListener implements AdapterView.OnItemClickListener {
	final ListImportFile2 owner;
	ListImportFileItemClickListener(ListImportFile2 owner){ this.owner = owner; }
	
	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		owner.selectedIndex = position;
	    owner.showDialog(1);
	}
}
