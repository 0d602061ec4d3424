package com.garlevia;

import android.view.View;

	/**
	 * Despite its name, this listener only opens the time picker.
	 */
	class ViewEntrySaveListener implements View.OnClickListener {
		
		ViewEntry entry = null;
		
		ViewEntrySaveListener( ViewEntry ent ) { entry = ent; }
		
        @Override
        public void onClick(View v) { 
        	
			entry.showTimePicker();
        }
	}
