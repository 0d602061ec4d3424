package com.garlevia;

import android.view.View;
import android.widget.Toast;

	/**
	 * Opens the tag dialog only when there are tags.
	 */
	class EditTemplateTagClickListener implements View.OnClickListener {

		EditTemplate ent = null; 
		
		EditTemplateTagClickListener( EditTemplate ent ) { this.ent = ent; }

		@Override
		public void onClick( View v ) {
			
			if ( ent.tags.labels == null || ent.tags.labels.length == 0 ) {
				
				Toast.makeText( ent, R.string.share_no_tag, Toast.LENGTH_SHORT ).show();

				return;
			}
			
			// Removing dialog 1 first rebuilds it with the current tags.
			ent.removeDialog( 1 );
			ent.showDialog( 1 );
		}
	}
