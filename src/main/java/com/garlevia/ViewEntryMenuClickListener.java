/*
 * Sends the clicked view's id to adjustTextSize, so the result depends only on which view was
 * clicked.
 */
package com.garlevia;

import android.view.View;

class ViewEntryMenuClickListener implements View.OnClickListener {
	
	ViewEntry entry = null;
	
	ViewEntryMenuClickListener( ViewEntry ent ) {
		
		entry = ent;
	}

	@Override
	public void onClick( View v ) {

		entry.adjustTextSize( v.getId() );
	}
	
}
