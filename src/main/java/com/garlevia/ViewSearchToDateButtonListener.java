/*
 * A click on the end-date button only asks ViewSearch to show its end date picker.
 */
package com.garlevia;

import android.view.View;

/**
 * Opens the end date picker.
 */
class ViewSearchToDateButtonListener implements View.OnClickListener { 
	
	ViewSearch entry = null; 
	
	ViewSearchToDateButtonListener( ViewSearch entry ) { this.entry = entry; }
	
	@Override
	public void onClick(View v) {
    
		entry.showToDatePicker();
	}
}
