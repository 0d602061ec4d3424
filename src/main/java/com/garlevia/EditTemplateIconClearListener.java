/*
 * Resets the owner's icon index to -1, meaning no icon, and then calls updateStar so the owner can
 * react to the cleared value.
 */
package com.garlevia;

import android.content.DialogInterface;

	class EditTemplateIconClearListener implements DialogInterface.OnClickListener {
		
		EditTemplate owner = null; 
		
		EditTemplateIconClearListener( EditTemplate owner ) { this.owner = owner; }
		
        @Override
        public void onClick( DialogInterface dialogInterface, int i ) {
        	
			owner.iconIndex = -1;
			owner.updateStar();
        }
	}
