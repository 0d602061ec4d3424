/*
 * On a click, opens the owner's tag dialog 1, rebuilt through removeDialog each time.
 */
package com.garlevia;

import android.view.View;
import android.widget.Toast;

	class EditTemplateTagClickListener implements View.OnClickListener {

		EditTemplate owner = null; 
		
		EditTemplateTagClickListener( EditTemplate owner ) { this.owner = owner; }

		@Override
		public void onClick( View v ) {
			
			// Null and zero-length label arrays both stop here with a toast, so this path never
			// opens the dialog without items.
			if ( owner.tags.labels == null || owner.tags.labels.length == 0 ) {
				
				Toast.makeText( owner, R.string.share_no_tag, Toast.LENGTH_SHORT ).show();

				return;
			}
			
			owner.removeDialog( 1 );
			owner.showDialog( 1 );
		}
	}
