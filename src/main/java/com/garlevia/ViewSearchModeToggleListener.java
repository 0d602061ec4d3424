/*
 * Toggles tagAndOrMode between 0 and 1 on each click and shows the matching andOrLabels entry on
 * the button.
 */
package com.garlevia;

import android.view.View;

class ViewSearchModeToggleListener implements View.OnClickListener { 
	
	ViewSearch entry = null; 
	
	ViewSearchModeToggleListener( ViewSearch entry ) { this.entry = entry; }
	
	@Override
	public void onClick(View v) {
		
		entry.tagAndOrMode++;
		// The modulo wraps 1 back to 0, so the index stays within a two-element label array.
		entry.tagAndOrMode = (entry.tagAndOrMode % 2);
		
		entry.tagAndOrButton.setText( ViewSearch.andOrLabels[entry.tagAndOrMode] );
	}
}
