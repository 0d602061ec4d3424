/*
 * Shows the viewer's dialog 42 on each click, removing it first so that a new instance is built.
 */
package com.garlevia;

import android.view.View;

class ViewEntryShowDialogListener implements View.OnClickListener { 
	
	ViewEntry entry = null; 
	
	ViewEntryShowDialogListener( ViewEntry ent ) { entry = ent; }
	
	@Override
	public void onClick(View srcV) {
		
		entry.removeDialog( 42 );
		entry.showDialog( 42 );
	}
}
