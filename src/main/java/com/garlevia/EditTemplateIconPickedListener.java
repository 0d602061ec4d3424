package com.garlevia;

import com.britenex.share.mod.listdialog.IconPickerDialog;
import com.britenex.share.mod.listdialog.ListItemListener;

	/**
	 * Stores the picked icon index and refreshes its display.
	 */
	class EditTemplateIconPickedListener implements ListItemListener	 {
		
		EditTemplate ent = null; 
		
		EditTemplateIconPickedListener( EditTemplate ent ) { this.ent = ent; }

		@Override
		public void onItemSelected( IconPickerDialog dialog, int which ) {

			ent.iconIndex = which;
			ent.updateStar();
		}
	}
