/*
 * Deletes the owner's entry by its id when the dialog button is pressed. The screen closes when
 * the delete count is positive, and otherwise stays open with a failure toast.
 */
package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

	class EditTemplateDeleteListener implements DialogInterface.OnClickListener {
		
		EditTemplate owner = null; 
		
		EditTemplateDeleteListener( EditTemplate owner ) { this.owner = owner; }
		
        @Override
        public void onClick( DialogInterface dialogInterface, int i ) {
        	
        	long id = owner.entryId;
			
			long count = owner.entries.deleteEntry( id );
			
			// A count of zero or below keeps the editor open so the user can retry.
			if ( count > 0 ) {
				
				owner.finish();
			}
			else {
				Toast.makeText( owner, R.string.share_delete_failed, Toast.LENGTH_SHORT ).show();
			}
        }
	}
