package com.garlevia;

import android.content.DialogInterface;

	/**
	 * -1 means no icon is set.
	 */
	class EditTemplateIconClearListener implements DialogInterface.OnClickListener {
		
		EditTemplate ent = null; 
		
		EditTemplateIconClearListener( EditTemplate ent ) { this.ent = ent; }
		
        @Override
        public void onClick( DialogInterface dialogInterface, int i ) {
        	
			ent.iconIndex = -1;
			ent.updateStar();
        }
	}
