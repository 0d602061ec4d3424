package com.garlevia;

import android.view.View;
import android.widget.Toast;

	/**
	 * Opens the tag picker only when there are tags to choose from.
	 */
	class EditEntryTagClickListener implements View.OnClickListener {

		EditEntry ent = null; 
		
		EditEntryTagClickListener( EditEntry ent ) { this.ent = ent; }

		@Override
		public void onClick( View srcView ) {
			
			if ( ent.tags.labels == null || ent.tags.labels.length == 0 ) {
								
				Toast.makeText( ent, R.string.share_no_tag, Toast.LENGTH_SHORT ).show();
				
				return;
			}
			
			// Removing the dialog forces dialog 2 to be rebuilt with the current tags.
			ent.removeDialog( 2 );
			ent.showDialog( 2 );
		}
		
	}
