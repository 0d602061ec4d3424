/*
 * Records each toggle of the multi-choice tag dialog in tagCheckList.checked at that item's index,
 * then refreshes the tag button text.
 */
package com.garlevia;

import android.content.DialogInterface;

class ViewSearchTagChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	
	ViewSearch entry = null; 
	
	ViewSearchTagChoiceListener( ViewSearch entry ) { this.entry = entry; }

	@Override
	public void onClick( DialogInterface dialog, int which, boolean isChecked ) {
		
		entry.tagCheckList.checked[which] = isChecked;
		
		entry.tagButton.setText( entry.tagCheckList.getCheckedDesc() );
	}
}
