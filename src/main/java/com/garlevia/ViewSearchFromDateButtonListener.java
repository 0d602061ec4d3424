/*
 * A click on the start-date button only asks ViewSearch to show its start date picker.
 */
package com.garlevia;

import android.view.View;

/**
 * Opens the start date picker.
 */
class ViewSearchFromDateButtonListener implements View.OnClickListener { 
	
	ViewSearch entry = null; 
	
	ViewSearchFromDateButtonListener( ViewSearch entry ) { this.entry = entry; }
	
	@Override
	public void onClick( View v ) {
    
		entry.showFromDatePicker();
	}
}
