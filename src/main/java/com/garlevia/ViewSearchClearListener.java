package com.garlevia;

import android.view.View;

/**
 * Despite its name, this listener opens the start date picker.
 */
class ViewSearchClearListener implements View.OnClickListener { 
	
	ViewSearch entry = null; 
	
	ViewSearchClearListener( ViewSearch entry ) { this.entry = entry; }
	
	@Override
	public void onClick( View v ) {
    
		entry.showFromDatePicker();
	}
}
