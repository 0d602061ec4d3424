package com.garlevia;

import android.content.DialogInterface;
import android.widget.Toast;

	/**
	 * Deletes the template and closes the editor on success.
	 */
	class EditTemplateDeleteListener implements DialogInterface.OnClickListener {
		
		EditTemplate ent = null; 
		
		EditTemplateDeleteListener( EditTemplate ent ) { this.ent = ent; }
		
        @Override
        public void onClick( DialogInterface dialogInterface, int i ) {
        	
        	long id = ent.entryId;
			
			long count = ent.entries.deleteEntry( id );
			
			// The editor stays open when nothing was deleted, so the user can retry.
			if ( count > 0 ) {
				
				ent.finish();
			}
			else {
				Toast.makeText( ent, R.string.share_delete_failed, Toast.LENGTH_SHORT ).show();
			}
        }
	}
