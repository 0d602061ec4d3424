package com.garlevia;

import com.britenex.share.mod.icon.IconPickerDialog;
import com.britenex.share.mod.icon.ListItemListener;

	/**
	 * Stores the picked icon index and refreshes its display.
	 */
	class EditTemplateIconPickedListener implements ListItemListener	 {
		
		EditTemplate ent = null; 
		
		EditTemplateIconPickedListener( EditTemplate ent ) { this.ent = ent; }

		@Override
		public void onIconSelected(IconPickerDialog dialog, int which ) {

			ent.iconIndex = which;
			ent.updateStar();
		}
	}
