package com.garlevia;

import android.view.View;

/**
 * Despite its name, this listener opens the end date picker.
 */
class ViewSearchRunListener implements View.OnClickListener { 
	
	ViewSearch entry = null; 
	
	ViewSearchRunListener( ViewSearch entry ) { this.entry = entry; }
	
	@Override
	public void onClick(View v) {
    
		entry.showToDatePicker();
	}
}
