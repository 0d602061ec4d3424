/*
 * Opens ViewEntry for a tapped list item, passing the ids of all rows in the owner's cursor, the
 * tapped entry's place among them and its id.
 */
package com.garlevia;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListEntryWkItemClickListener implements AdapterView.OnItemClickListener {
	final ListEntryWk owner;
	ListEntryWkItemClickListener(ListEntryWk owner){ this.owner = owner; }

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (owner.screenMode == 0) {
			owner.selectedEntryId = id;
			owner.selectedIndex   = position;
		} else {
			owner.selectedEntryId = owner.weekAdapter.getItemId(position);
			owner.selectedIndex   = owner.weekAdapter.getRowForPosition(position);
		}
		long[] mSelectedIdArray = null;
		int mSelectedNotePosition = -1;
	    // The array is built only for two or more rows, reading column 0 as the id. Ids 4, 8, 15
	    // with 8 tapped give position 1. A single row sends a null array and position -1.
	    int count = owner.cursor.getCount();
	    if (count > 1){
	        mSelectedIdArray = new long[count];
	        for (int i = 0;i < count; i++){
	        	owner.cursor.moveToPosition(i);
	        	mSelectedIdArray[i] = owner.cursor.getLong(0);
	                if( mSelectedIdArray[i] == owner.selectedEntryId ){
	                        mSelectedNotePosition = i;
	                }
	        }
	    }
	    
		Intent intent = new Intent();
		intent.setClass(owner, ViewEntry.class);
		intent.putExtra("mSelectedNoteIdArray", mSelectedIdArray);
		intent.putExtra("mSelectedNotePosition", mSelectedNotePosition);
		intent.putExtra("mSelectedId", owner.selectedEntryId);
		owner.startActivity(intent);
	}
}
