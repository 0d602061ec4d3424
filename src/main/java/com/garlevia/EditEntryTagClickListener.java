/*
 * On a click, opens the owning editor's dialog 2, or shows a short toast instead when the owner's
 * tag label array is null or empty.
 */
package com.garlevia;

import android.view.View;
import android.widget.Toast;

	class EditEntryTagClickListener implements View.OnClickListener {

		EditEntry owner = null; 
		
		EditEntryTagClickListener( EditEntry owner ) { this.owner = owner; }

		@Override
		public void onClick( View srcView ) {
			
			if ( owner.tags.labels == null || owner.tags.labels.length == 0 ) {
								
				Toast.makeText( owner, R.string.share_no_tag, Toast.LENGTH_SHORT ).show();
				
				return;
			}
			
			owner.removeDialog( 2 );
			owner.showDialog( 2 );
		}
		
	}
