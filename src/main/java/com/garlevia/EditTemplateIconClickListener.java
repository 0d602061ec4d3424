package com.garlevia;

import android.view.View;
import android.widget.Toast;

	/**
	 * Opens the icon picker only when icons are available.
	 */
	class EditTemplateIconClickListener implements View.OnClickListener {
		
		EditTemplate ent = null; 
		
		EditTemplateIconClickListener( EditTemplate ent ) { this.ent = ent; }
		
		@Override
		public void onClick( View v) {
						
			if ( ent.iconData.selectedIds == null || ent.iconData.selectedIds.size() == 0 ) {
				
				Toast.makeText( ent, R.string.share_m_icon_no_available, Toast.LENGTH_LONG ).show();
			}
			else {
				// Removing dialog 0 first rebuilds it with the current icons.
				ent.removeDialog( 0 );
				ent.showDialog( 0 );
			}
		}
	}
