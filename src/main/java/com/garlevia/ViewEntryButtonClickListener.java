/*
 * Passes the clicked view's id to adjustTextSize, so one listener can serve several buttons.
 */
package com.garlevia;

import android.view.View;

class ViewEntryButtonClickListener implements View.OnClickListener {
	
	ViewEntry entry = null;
	
	ViewEntryButtonClickListener( ViewEntry ent ) {
		
		entry = ent;
	}

	@Override
	public void onClick( View v ) {

		entry.adjustTextSize( v.getId() );
	}
	
}
