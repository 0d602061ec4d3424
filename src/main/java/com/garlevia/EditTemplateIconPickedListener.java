/*
 * Receives the index chosen in the icon picker, stores it as the owner's icon index, and calls
 * updateStar so the owner can show the new choice.
 */
package com.garlevia;

import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.icon.ListItemListener;

	class EditTemplateIconPickedListener implements ListItemListener	 {
		
		EditTemplate owner = null; 
		
		EditTemplateIconPickedListener( EditTemplate owner ) { this.owner = owner; }

		@Override
		public void onIconSelected(IconPickerDialog dialog, int which ) {

			owner.iconIndex = which;
			owner.updateStar();
		}
	}
