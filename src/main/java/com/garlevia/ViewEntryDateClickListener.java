/*
 * Clears pendingFlag before opening the date picker, so a date picked from here does not chain on
 * into the time picker.
 */
package com.garlevia;

import android.view.View;

	class ViewEntryDateClickListener implements View.OnClickListener {
		
		ViewEntry entry = null;
		
		ViewEntryDateClickListener( ViewEntry ent ) { entry = ent; }
		
        @Override
        public void onClick(View v) { 
        	
        	entry.pendingFlag = false;
			entry.showDatePicker();
        }
	}
