package com.garlevia;

import android.view.View;

	/**
	 * This listener only opens the time picker.
	 */
	class ViewEntryTimeClickListener implements View.OnClickListener {
		
		ViewEntry entry = null;
		
		ViewEntryTimeClickListener( ViewEntry ent ) { entry = ent; }
		
        @Override
        public void onClick(View v) { 
        	
			entry.showTimePicker();
        }
	}
